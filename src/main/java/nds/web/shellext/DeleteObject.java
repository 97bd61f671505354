/*
 * Shell command that deletes the records of a table that match a query, in two steps. Without -f
 * it only counts the matches and returns a "force" prompt asking for confirmation. With -f, or
 * force in the params, it collects the matching ids and sends a ListDelete command event through
 * the web controller. The table comes from -t or the params' table entry, and the caller's
 * permission on it is checked before anything is counted or removed.
 */
package nds.web.shellext;

import argparser.ArgParser;
import argparser.BooleanHolder;
import argparser.StringHolder;

import java.util.Locale;

import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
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

public class DeleteObject extends AbstractShellCmd {

	@Override
	public String getAlias() {
		return "delete,del,rm,d";
	}

	@Override
	public String getHelp(Locale locale) {
		return "del|delete|rm|d [–f] [-t table] [-z][query] 删除对象，-f 表示强制";
	}

	@Override
	public JSONObject execute(String cmd, JSONObject params) throws Exception {
		String query = null;
		String[] tokens = cmd.split(" ");
		StringHolder tableName = new StringHolder();
		BooleanHolder force = new BooleanHolder();

		ArgParser ac = new ArgParser("");
		ac.addOption("-t %s #table name", tableName);
		ac.addOption("-f %v #force", force);
		BooleanHolder fuzzy = new BooleanHolder();
		ac.addOption("-z %v #fuzzy", fuzzy);

		// Tokens not taken by options are rejoined with spaces into the query, so "-t users -f
		// name=x" gives table users, force on and query "name=x".
		String[] vals = ac.matchAllArgs(tokens, 0, 0);
		if (vals != null) {
			query = vals[0];
			for (int i = 1; i < vals.length; i++) {
				query += (" " + vals[i]);
			}
		}
		if (Validator.isNull(tableName.value)) {
			// Command-line options win; the params only fill in what the command left empty.
			tableName.value = params.optString("table");
		}
		if (!force.value) {
			force.value = params.optBoolean("force", false);
		}

		Table table = null;
		if (Validator.isNotNull(tableName.value)) {
			table = TableManager.getInstance().findTable(tableName.value, true);
		}
		if (table == null)
			throw new NDSException("@cmd-argument-error@: Table not found");

		UserWebImpl usrWeb = (UserWebImpl) params.get("userweb");
		// Both the table action 2 and user permission level 3 must hold; failing either returns
		// code -1 rather than throwing.
		if (!table.isActionEnabled(2) || !usrWeb.isPermissionEnabled(table.getSecurityDirectory(), 3)) {
			JSONObject noRight = new JSONObject();
			noRight.put("code", -1);
			noRight.put("message", "@no-permission@");
			return noRight;
		}
		
		JSONObject ret = null;
		if (force.value) {
			DefaultWebEvent event = new DefaultWebEvent("CommandEvent");
			event.setParameter("command", "ListDelete");
			event.setParameter("operatorid", String.valueOf(usrWeb.getUserId()));
			event.setParameter("table", String.valueOf(table.getId()));
			// The same query, fuzzy flag, level 3 and default range go to loadIds here and to
			// parseQuery in the counting branch.
			String itemid = loadIds(table, query, fuzzy.value, 3, QueryUtils.DEFAULT_RANGE, usrWeb);
			event.setParameter("itemid", itemid);
			ClientControllerWebImpl cc = (ClientControllerWebImpl) WebUtils
					.getServletContextManager()
					.getActor("nds.web.webController");
			ValueHolder vh = cc.handleEvent(event);
			ret = vh.toJSONObject();
		} else {
			QueryRequestImpl qr = parseQuery(table, query, fuzzy.value, 3, QueryUtils.DEFAULT_RANGE, usrWeb);
			String sql = qr.toCountSQL();
			int count = Tools.getInt(QueryEngine.getInstance().doQueryOne(sql), -1);
			ret = new JSONObject();
			// A zero or failed count (-1) returns a plain message, so no confirmation prompt is
			// offered.
			if (count > 0) {
				ret.put("force", "@record-found@:" + count + ". @confirm-delete@");
			} else {
				ret.put("message", "@record-found@:" + count);
			}
			ret.put("code", 0);
		}

		return ret;
	}

}
