// Stand-in for the portal's ListDelete command (the host program is not in this project): deletes the rows
// of the table whose ids are in itemid.
package nds.control.ejb.command;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.query.QueryEngine;
import nds.schema.Table;
import nds.schema.TableManager;
import nds.util.NDSException;

public class ListDelete extends Command {

	/**
	 * @return the statement done on each row, its id the one parameter
	 */
	protected String toSQL(Table table) {
		return "delete from " + table.getName() + " where id=?";
	}

	/**
	 * @param event "table", the table's id, and "itemid", the ids joined with commas
	 */
	@Override
	public ValueHolder execute(DefaultWebEvent event) throws NDSException, RemoteException {
		int count = 0;
		try {
			Table table = TableManager.getInstance().findTable(event.getParameterValue("table"), true);
			Connection conn = QueryEngine.getInstance().getConnection();
			try {
				PreparedStatement ps = conn.prepareStatement(toSQL(table));
				for (String id : String.valueOf(event.getParameterValue("itemid")).split(",")) {
					if (id.length() == 0) continue;
					ps.setInt(1, Integer.parseInt(id));
					count += ps.executeUpdate();
				}
			} finally {
				conn.close();
			}
		} catch (Exception e) {
			throw new NDSException(e.getMessage(), e);
		}
		ValueHolder vh = new ValueHolder();
		vh.put("code", 0);
		vh.put("message", "@complete@: " + count);
		return vh;
	}
}
