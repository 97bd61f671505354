package nds.web.shellext;

import argparser.ArgParser;
import argparser.StringHolder;

import java.util.ArrayList;
import java.util.Locale;

import nds.control.web.UserWebImpl;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;
import nds.util.Validator;

import org.json.JSONObject;

/**
 * The default command. It navigates to one table's list or shows the tables that match.
 */
public class ListTable extends AbstractShellCmd {
	@Override
	public String getAlias() {
		return "list,find,search,ls,q";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		return "list|find|search|ls|q [-t table|table] [query] 显示数据列表,这是缺省命令";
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
		if (Validator.isNull(table.value) && otherArgs != null) {
			table.value = otherArgs[0];
		}

		if (Validator.isNull(table.value)) {
			table.value = env.optString("table");
		}

		if (Validator.isNotNull(table.value)) {

			Table found = TableManager.getInstance().findTable(table.value, true);
			JSONObject result = new JSONObject();		

			if (found != null) {
				// Only top-level tables (no parent) with action 0 enabled and permission level 1
				// are opened. An exact match that fails this returns no-permission and is not
				// searched further.
				if (found.getParentTable() == null && found.isActionEnabled(0)
						&& ((UserWebImpl) env.get("userweb")).isPermissionEnabled(found.getSecurityDirectory(),
								1)) {
					result.put("code", 0);
					result.put("script", "pc.navigate('" + found.getId() + "')");
					return result;
				}
				result.put("code", -1);
				result.put("message", "@no-permission@");
				return result;
			} else {
				int count = 0;
				// Name and alias are matched against the upper-cased text. The description is
				// matched against the text as typed.
				String name = table.value.toUpperCase();
				Locale locale = ((UserWebImpl) env.get("userweb")).getLocale();
				ArrayList<Table> tables = new ArrayList<Table>();

				TableManager tm = TableManager.getInstance();
				String lastCount = null;
				for (Object object : tm.getAllTables()) {
					Table o = (Table) object;
					String securityDirectory;
					try {
						// Tables whose security directory cannot be read are skipped.
						securityDirectory = o.getSecurityDirectory();
					} catch (Throwable e) {
						continue;
					}
					if (o.getParentTable() == null && o.isActionEnabled(0)
							&& (o.getName().contains(name) || o.getDescription(locale).contains(table.value)
									|| (o.getAliasName() != null && o.getAliasName().contains(name)))) {
						boolean enabled = ((UserWebImpl) env.get("userweb")).isPermissionEnabled(securityDirectory,
								1);
						if (enabled) {
							tables.add(o);
							count++;
							// Stops at 100 matches and labels the header ">=100" instead of the
							// count.
							if (count == 100) {
								lastCount = ">=100";
								break;
							}
						}
					}
				}

				// A single match navigates straight to it, not to a one-row list.
				if (tables.size() == 1) {
					Table r = tables.get(0);
					result.put("code", 0);
					result.put("script", "pc.navigate('" + r.getId() + "')");
					return result;
				}

				if (tables.size() == 0) {
					throw new NDSException("@cmd-argument-error@: Table not found");
				}

				StringBuffer msg = new StringBuffer();
				msg.append("<table border='0' width='390'><thead><tr><td><b>Matched(")
						.append(lastCount == null ? String.valueOf(count) : lastCount)
						.append(")</b></td><td></td><td></td><td></td></tr></thead>");

				for (Table t : tables) {
					// Each row reruns the command with the table id, which takes the exact-lookup
					// path above.
					msg.append("<tr><td><a href='javascript:pc.cmdexe(\"list -t ").append(t.getId()).append("\")'>")
							.append(t.getDescription(locale)).append("</a></td><td>").append(t.getName())
							.append("</td><td>").append(t.getAliasName() == null ? "" : t.getAliasName())
							.append("</td><td><a href='javascript:pc.ssv(")
							.append(t.getCategory().getSubSystem().getId()).append(")'>")
							.append(t.getCategory().getSubSystem().getDescription(locale)).append("</a></td></tr>");
				}
				msg.append("</table>");
				result.put("code", 0);
				result.put("message", msg.toString());
				return result;

			}
		}

		throw new NDSException("@cmd-argument-error@: Table not set");
	}
}
