// Stand-in for the portal's ListVoid command (the host program is not in this project): sets ISACTIVE to 'N'
// on the rows whose ids are in itemid.
package nds.control.ejb.command;

import nds.schema.Table;

public class ListVoid extends ListDelete {

	@Override
	protected String toSQL(Table table) {
		return "update " + table.getName() + " set isactive='N' where id=?";
	}
}
