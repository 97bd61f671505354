/*
 * Implements the void (alias v) shell command, which voids the records of a table that match a
 * query, in the same two-step way as submit. execute parses -t, -f and -z, taking table and force
 * from params when the line lacks them, then resolves the table and checks permission. Without
 * force it counts matching rows and returns a force entry naming the count. With force it loads
 * the matching ids through the inherited loadIds and sends a ListVoid CommandEvent to the web
 * controller, whose reply becomes the result.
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

public class VoidObject extends AbstractShellCmd{

	public VoidObject() {
		super();
	}

	@Override
	public String getAlias() {

		return "void,v";
	}

	@Override
	public String getHelp(Locale locale) {
		return "void|v –t table [-f] [-z] [query] 作废对象";
	}

	/**
	 * v [-t table] [-f] [-z] [query]<br/>
	 * <ul>
	 * <li>-t <br> 表名或ID</li>
	 * <li>-f <br>跳过确认直接作废</li>
	 * <li>-z <br>模糊匹配</li>
	 * </ul>
	 * [query]条件语句.
	 * 
	 */
	@Override
	public JSONObject execute(String command, JSONObject params)
			throws Exception {
		String[] cmds = command.split(" ");
		StringHolder _table = new StringHolder();
		BooleanHolder _force = new BooleanHolder();

		ArgParser ap = new ArgParser("");
		ap.addOption("-t %s #table name", _table);
		ap.addOption("-f %v #force", _force);
		BooleanHolder _fuzzy = new BooleanHolder();
		ap.addOption("-z %v #fuzzy", _fuzzy);

		// Unconsumed words become the condition, so "-t T1 -z abc def" gives "abc def"; with none
		// it stays null and is passed on as null.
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
		// An explicit -f wins; otherwise the force entry of params decides, defaulting to false.
		if(!_force.value){
			_force.value = params.optBoolean("force", false);
		}
		Table t = null;
		if(Validator.isNotNull(tn)){
			t = TableManager.getInstance().findTable(tn, true);	
		}

		// Both a missing table name and one that finds no table raise an argument error here.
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
			// The count result falls back to -1 when unreadable; only a count above zero yields
			// the force prompt, and zero or -1 yields a plain message.
			int rn = Tools.getInt(QueryEngine.getInstance().doQueryOne(qr.toCountSQL()),-1);
			r = new JSONObject();
			if(rn > 0){
				r.put("force","@record-found@:"+rn+". @confirm-void@");
			}else{
				r.put("message", "@record-found@:"+rn);
			}
		}else{
			DefaultWebEvent req = new DefaultWebEvent("CommandEvent");
			req.setParameter("command", "ListVoid");
			req.setParameter("operatorid", String.valueOf(user.getUserId()));	
			req.setParameter("table",String.valueOf(t.getId()));
			
			// itemid holds the ids matched by the condition and fuzzy flag, and the controller
			// reply is converted straight into the result.
			req.setParameter("itemid", loadIds(t,condition,_fuzzy.value,3,QueryUtils.DEFAULT_RANGE,user));

			ClientControllerWebImpl controller = (ClientControllerWebImpl)WebUtils.getServletContextManager().getActor("nds.web.webController");
			r = controller.handleEvent(req).toJSONObject();
		}
		return r;
	
	}

}
