/*
 * Implements the submit (alias s) shell command, which submits the records of a table that match a
 * query. execute parses -t, -f and -z, falling back to the table and force entries in params,
 * resolves the table and checks permission on it. Without force it only counts the matching rows
 * and returns a force entry quoting that count. With force it loads the matching ids through the
 * inherited loadIds and sends a ListSubmit CommandEvent to the web controller, whose reply becomes
 * the result.
 */
package nds.web.shellext;

import argparser.ArgParser;
import argparser.BooleanHolder;
import argparser.StringHolder;

import java.util.Locale;

import nds.control.event.DefaultWebEvent;
import nds.control.web.ClientControllerWebImpl;
import nds.control.web.UserWebImpl;
import nds.control.web.WebUtils;
import nds.query.QueryEngine;
import nds.query.QueryRequestImpl;
import nds.query.QueryUtils;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;
import nds.util.Tools;
import nds.util.Validator;

import org.json.JSONObject;

public class SubmitObject extends AbstractShellCmd{

	public SubmitObject() {
		super();
	}

	@Override
	public String getAlias() {
		return "submit,s";
	}

	@Override
	public String getHelp(Locale locale) {
		return "submit|s [–t table] [-f] [-z] [query] 提交对象";
	}

	/**
	 * s [-t table] [-f] [-z] [query]<br/>
	 * <ul>
	 * <li>-t <br>表名, 可选,如果省略,则取参数中的table。</li>
	 * <li>-f<br> 跳过确认直接提交。</li>
	 * <li>-z<br>模糊匹配。</li>
	 * </ul>
	 * [query]条件语句.
	 */
	@Override
	public JSONObject execute(String command,
			JSONObject params) throws Exception {
		String[] cmds = command.split(" ");
		StringHolder _table = new StringHolder();
		BooleanHolder _force = new BooleanHolder();
		
		ArgParser ap = new ArgParser("");
		ap.addOption("-t %s #table name", _table);
		ap.addOption("-f %v #force", _force);
		BooleanHolder _fuzzy = new BooleanHolder();
		ap.addOption("-z %v #fuzzy", _fuzzy);

		// Leftover words after the options form the query condition, joined with single spaces;
		// "-t T1 -z abc def" gives condition "abc def", and no leftover words leave it null.
		String[] otherArgs = ap.matchAllArgs(cmds, 0, 0);
		String condition = null;
		if(otherArgs != null){
			condition = otherArgs[0];
			for(int i = 1 ; i < otherArgs.length ; i++){
				condition += " " + otherArgs[i];
			}
		}
		
		String tn = _table.value;
		if(Validator.isNull(tn)){
			tn = params.optString("table");
		}
		// A -f on the line wins; only when it is absent does the force entry of params apply,
		// defaulting to false.
		if(!_force.value){
			_force.value = params.optBoolean("force", false);
		}
		
		Table t = null;
		if(Validator.isNotNull(tn)){
			t = TableManager.getInstance().findTable(tn, true);	
		}
		
		// Both a missing table name and a name that finds no table end here with an argument
		// error.
		if(t == null){
			throw new NDSException("@cmd-argument-error@: Table not found");
		}
		UserWebImpl user = (UserWebImpl)params.get("userweb");
		//进行权限检测
		if(!(t.isActionEnabled(4) && user.isPermissionEnabled(t.getSecurityDirectory(), 3))){
			JSONObject r2 = new JSONObject();
			r2.put("code", -1);
			r2.put("message", "@no-permission@");
			return r2;
		}
		JSONObject r = null;
		if(!_force.value){
			QueryRequestImpl qr = parseQuery(t,condition,_fuzzy.value,3,QueryUtils.DEFAULT_RANGE,user);
			// The count query result is read as an int, with -1 as the fallback; an rn of zero or
			// -1 gives a plain message, while anything above zero gives a force prompt instead.
			int rn = Tools.getInt(QueryEngine.getInstance().doQueryOne(qr.toCountSQL()),-1);
			r = new JSONObject();
			if(rn > 0){
				r.put("force","@record-found@:"+rn+". @confirm-submit@");
			}else{
				r.put("message", "@record-found@:"+rn);
			}
		}else{
			DefaultWebEvent req = new DefaultWebEvent("CommandEvent");
			req.setParameter("command", "ListSubmit");
			req.setParameter("operatorid", String.valueOf(user.getUserId()));	
			req.setParameter("table",String.valueOf(t.getId()));
			
			// itemid carries the ids of rows matching the same condition and fuzzy flag that the
			// count step uses.
			req.setParameter("itemid", loadIds(t,condition,_fuzzy.value,5,QueryUtils.DEFAULT_RANGE,user));

			ClientControllerWebImpl controller = (ClientControllerWebImpl)WebUtils.getServletContextManager().getActor("nds.web.webController");
			r = controller.handleEvent(req).toJSONObject();
		}
		return r;
	}
	
}
