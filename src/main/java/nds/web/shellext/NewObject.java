package nds.web.shellext;

import argparser.ArgParser;
import argparser.StringHolder;

import nds.control.web.UserWebImpl;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;
import nds.util.Validator;

import org.json.JSONObject;

public class NewObject extends AbstractShellCmd {

	@Override
	public String getAlias() {
		return "add,new,a";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		return "add|new|a [-t table] 打开新增界面";
	}

	@Override
	public JSONObject execute(String in, JSONObject env) throws Exception {
		
		String[] args = in.split(" ");
		StringHolder table = new StringHolder();
		ArgParser p = new ArgParser("");
		p.addOption("-t %s #table name", table);

		String[] otherArgs = p.matchAllArgs(args, 0, 0);
		
		// The table name is taken from -t first, then from the first positional argument, then
		// from the env entry "table".
		if(Validator.isNull(table.value) && otherArgs != null){
			table.value = otherArgs[0];
		}
		
		if(Validator.isNull(table.value)){
			table.value = env.optString("table");
		}
	
		Table t = null;
		if(Validator.isNotNull(table.value)){
			t = TableManager.getInstance().findTable(table.value, true);
		}

		JSONObject result = new JSONObject();

		if (t != null) {
			
			// Needs action 1 enabled and permission level 3 on the table, stricter than the level
			// 1 needed to list it.
			if (!t.isActionEnabled(1) || !((UserWebImpl) env.get("userweb")).isPermissionEnabled(t.getSecurityDirectory(), 3)) {
				result.put("code", -1);
				result.put("message", "@no-permission@");
				return result;
			}else{
				result.put("code", 0);
				// Passes -1 in place of an object id.
				result.put("script", "pc.fk(" + t.getId() + ",-1)");
				return result;
			}
		}
		
		throw new NDSException("@cmd-argument-error@: Table not found");		
	}
}
