// Stand-in for the portal's QueryEngine (the host program is not in this project): the portal's database is
// H2 in memory, loaded once per JVM from portal.sql on the classpath.
package nds.query;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class QueryEngine {

	private static final String URL = "jdbc:h2:mem:portal;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static QueryEngine instance;

	public static synchronized QueryEngine getInstance() throws Exception {
		if (instance == null) {
			Connection conn = DriverManager.getConnection(URL);
			try {
				conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/portal.sql'");
			} finally {
				conn.close();
			}
			instance = new QueryEngine();
		}
		return instance;
	}

	/**
	 * @return a connection that the caller closes
	 */
	public Connection getConnection() throws Exception {
		return DriverManager.getConnection(URL);
	}

	public Object doQueryOne(String sql) throws Exception {
		return doQueryOne(sql, new Object[0]);
	}

	/**
	 * @return the first column of the first row, or null when there is no row
	 */
	public Object doQueryOne(String sql, Object[] params) throws Exception {
		Connection conn = getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			conn.close();
		}
	}
}
