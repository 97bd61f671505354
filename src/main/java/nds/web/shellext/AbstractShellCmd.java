package nds.web.shellext;

import java.sql.Connection;
import java.sql.ResultSet;

import nds.control.web.UserWebImpl;
import nds.query.QueryEngine;
import nds.query.QueryRequestImpl;
import nds.schema.Table;
import nds.util.NDSException;
import nds.util.Tools;
import nds.util.Validator;
import nds.web.shell.ShellCmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the shell commands: finds the rows of a table by the text of its alternate key.
 */
public abstract class AbstractShellCmd implements ShellCmd {

	/**
	 * Named after the concrete command class, not this base class.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * The rows whose AK equals the query, or contains it when fuzzy, newest first; none when the user has not
	 * dirPerm on the table's security directory
	 * @param range how many ids are loaded at most
	 */
	protected QueryRequestImpl parseQuery(Table table, String query, boolean fuzzy, int dirPerm, int range,
			UserWebImpl userWeb) throws Exception {
		// Rejected before any SQL is built, so a command given no query text fails with this
		// message.
		if (Validator.isNull(query)) throw new NDSException("@cmd-argument-error@: empty query");
		String ak = table.getAlternateKey().getName();
		// Doubling each single quote keeps the query inside the SQL literal: RQ'A becomes 'RQ''A'.
		String text = "'" + query.replace("'", "''") + "'";
		// Fuzzy matches the text anywhere in the AK, so RQ-A finds RQ-A1, RQ-A12 and RQ-A2; exact
		// finds none of them.
		StringBuffer where = new StringBuffer(fuzzy ? "instr(" + ak + "," + text + ")>0" : ak + "=" + text);
		// Lacking the permission still runs the query but returns no rows, so the caller sees "not
		// found" rather than an error.
		if (!userWeb.isPermissionEnabled(table.getSecurityDirectory(), dirPerm)) {
			where.append(" and 1=0");
		}
		// The range caps only the ids loaded; the count SQL of the request still counts every
		// match.
		return new QueryRequestImpl(table, where.toString(), range);
	}

	/**
	 * @return the ids of the rows of parseQuery, joined with commas
	 */
	protected String loadIds(Table table, String query, boolean fuzzy, int dirPerm, int range, UserWebImpl userWeb)
			throws Exception {
		String sql = parseQuery(table, query, fuzzy, dirPerm, range, userWeb).toIdSQL();
		StringBuffer ids = new StringBuffer();
		Connection conn = QueryEngine.getInstance().getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			while (rs.next()) {
				if (ids.length() > 0) ids.append(",");
				ids.append(rs.getInt(1));
			}
		} finally {
			// Closed in finally so the connection is released even when the query throws.
			conn.close();
		}
		return ids.toString();
	}

	/**
	 * @return the id of the first row of parseQuery, or -1
	 */
	protected int loadFirstId(Table table, String query, boolean fuzzy, int dirPerm, int range, UserWebImpl userWeb)
			throws Exception {
		// With fuzzy RQ-A over ids 801 to 803, this gives 803, the newest.
		return Tools.getInt(QueryEngine.getInstance().doQueryOne(
				parseQuery(table, query, fuzzy, dirPerm, range, userWeb).toIdSQL()), -1);
	}
}
