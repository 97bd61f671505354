// Stand-in for the portal's QueryRequestImpl (the host program is not in this project): a query on one table.
package nds.query;

import nds.schema.Table;

public class QueryRequestImpl {

	private Table table;
	private String where;
	private int range;

	/**
	 * @param where the condition of the rows, in SQL
	 * @param range how many ids toIdSQL loads at most
	 */
	public QueryRequestImpl(Table table, String where, int range) {
		this.table = table;
		this.where = where;
		this.range = range;
	}

	public String toCountSQL() {
		return "select count(*) from " + table.getName() + " where " + where;
	}

	/**
	 * @return the select of the matching ids, newest first, at most range of them
	 */
	public String toIdSQL() {
		return "select id from " + table.getName() + " where " + where + " order by id desc fetch first " + range + " rows only";
	}
}
