// Stand-in for the portal's ListSubmit command (the host program is not in this project): sets STATUS to 2
// (submitted) on the rows whose ids are in itemid.
package nds.control.ejb.command;

import nds.schema.Table;

public class ListSubmit extends ListDelete {

	@Override
	protected String toSQL(Table table) {
		return "update " + table.getName() + " set status=2 where id=?";
	}
}
