// Stand-in for the portal's data dictionary (the host program is not in this project), read from AD_TABLE and AD_COLUMN.
package nds.schema;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import nds.query.QueryEngine;

public class TableManager {

	private static TableManager instance;

	private ArrayList<Table> tables;

	public static synchronized TableManager getInstance() throws Exception {
		if (instance == null) {
			instance = new TableManager();
			instance.reload();
		}
		return instance;
	}

	/**
	 * Reads the tables and their columns again from the database
	 */
	public void reload() throws Exception {
		ArrayList<Table> loaded = new ArrayList<Table>();
		HashMap<Integer, Table> byId = new HashMap<Integer, Table>();
		HashMap<Table, Integer> parentIds = new HashMap<Table, Integer>();
		Connection conn = QueryEngine.getInstance().getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("select t.id, t.name, t.description, t.alias, t.directory, "
					+ "t.mask, t.ismenu, t.parent_id, s.id, s.description from ad_table t "
					+ "left join ad_subsystem s on s.id=t.subsystem_id order by t.id");
			while (rs.next()) {
				Table t = new Table(rs.getInt(1), rs.getString(2).toUpperCase(), rs.getString(3), rs.getString(4),
						rs.getString(5), rs.getInt(6), "Y".equals(rs.getString(7)),
						new TableCategory(new SubSystem(rs.getInt(9), rs.getString(10))));
				loaded.add(t);
				byId.put(t.getId(), t);
				parentIds.put(t, rs.getInt(8));
			}
			rs = conn.createStatement().executeQuery("select id, table_id, name, description, coltype, nullable, "
					+ "isvirtual, isak from ad_column order by id");
			while (rs.next()) {
				Table t = byId.get(rs.getInt(2));
				if (t == null) continue;
				Column c = new Column(rs.getInt(1), rs.getString(3).toUpperCase(), rs.getString(4), rs.getString(5),
						!"N".equals(rs.getString(6)), "Y".equals(rs.getString(7)));
				t.columns.add(c);
				if ("Y".equals(rs.getString(8))) t.alternateKey = c;
			}
		} finally {
			conn.close();
		}
		for (Table t : loaded) {
			t.parentTable = byId.get(parentIds.get(t));
		}
		tables = loaded;
	}

	public Collection<Table> getAllTables() {
		return tables;
	}

	/**
	 * @return the table of that name, in any case, or null
	 */
	public Table getTable(String name) {
		for (Table t : tables) {
			if (t.getName().equalsIgnoreCase(name)) return t;
		}
		return null;
	}

	/**
	 * @return the table whose id, name (any case), description or alias equals the key, or null
	 */
	public Table findTable(Object key, boolean flag) {
		String k = String.valueOf(key);
		for (Table t : tables) {
			if (String.valueOf(t.getId()).equals(k) || t.getName().equalsIgnoreCase(k)
					|| k.equals(t.getDescription(null)) || k.equals(t.getAliasName())) {
				return t;
			}
		}
		return null;
	}
}
