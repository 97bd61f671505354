package nds.web.shellext;

import argparser.ArgParser;
import argparser.BooleanHolder;
import argparser.StringHolder;

import nds.control.web.UserWebImpl;
import nds.query.QueryUtils;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;
import nds.util.Validator;

import org.json.JSONObject;

/**
 * Opens the first object of a table that matches the query. -z turns on fuzzy matching.
 */
public class ModifyObject extends AbstractShellCmd {
	@Override
	public String getAlias() {
		return "open,show,modify,update,mo,m";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		return "open|show|modify|update|mo|m [-t table] [-z] query 打开符合条件的第一个对象";
	}

	@Override
	public JSONObject execute(String in, JSONObject env) throws Exception {

		String[] args = in.split(" ");
		StringHolder table = new StringHolder();
		ArgParser p = new ArgParser("");
		p.addOption("-t %s #table name", table);
		BooleanHolder fuzzy = new BooleanHolder();
		p.addOption("-z %v #fuzzy", fuzzy);

		String query = null;
		String[] otherArgs = p.matchAllArgs(args, 0, 0);

		// Positional arguments are joined with single spaces, so the query may contain spaces.
		if (otherArgs != null) {
			query = otherArgs[0];
			for (int i = 1; i < otherArgs.length; i++) {
				query += " " + otherArgs[i];
			}
		}

		if (Validator.isNull(query))
			throw new NDSException("@cmd-argument-error@: empty query");

		query = query.trim();
		// Without -t, the table comes from the env entry "table".
		if (Validator.isNull(table.value)) {
			table.value = env.optString("table");
		}
		
		Table t = null;
		if (Validator.isNotNull(table.value)) {
			t = TableManager.getInstance().findTable(table.value, true);
		}

		JSONObject result = new JSONObject();

		if (t != null) {
			UserWebImpl userWeb = (UserWebImpl) env.get("userweb");
			// Needs action 0 enabled and permission level 1 on the table.
			if (!t.isActionEnabled(0) || !userWeb.isPermissionEnabled(t.getSecurityDirectory(), 1)) {
				result.put("code", -1);
				result.put("message", "@no-permission@");
				return result;
			}

			
			
			int objectId = loadFirstId(t, query, fuzzy.value, 1, QueryUtils.DEFAULT_RANGE, userWeb);
			// -1 means nothing matched. The reply is still code 0, with a message instead of a
			// script.
			if (objectId == -1) {
				result.put("message", "@object-not-found@:" + query);
			}else{
				result.put("script", "pc.fk(" + t.getId() + "," + objectId + ")");
			}
			
			result.put("code", 0);
			return result;
		} else {
			// A table that is unset or not found throws instead of replying.
			throw new NDSException("@cmd-argument-error@: Table not found");
		}
	}
}
