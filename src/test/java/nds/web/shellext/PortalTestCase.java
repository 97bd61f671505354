package nds.web.shellext;

import java.io.File;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import nds.query.QueryEngine;
import nds.report.ReportUtils;

import org.json.JSONObject;

import example.PortalConsole;

/**
 * Runs lines as the console does, for a logged-in user, on the one in-memory database of the JVM.
 */
public abstract class PortalTestCase {

	static JSONObject run(HttpServletRequest request, String line) {
		// Never forced, so commands that need confirmation only return their prompt.
		return PortalConsole.run(line, request, false);
	}

	static HttpServletRequest login(String userName) throws Exception {
		return PortalConsole.login(userName);
	}

	/**
	 * @return the folder that sql and shell write to and get reads from
	 */
	static String userFolder(HttpServletRequest request) {
		ReportUtils ru = new ReportUtils(request);
		// Each user gets their own folder under the export root: client domain, then user name.
		return ru.getExportRootPath() + File.separator + ru.getUser().getClientDomain() + File.separator + ru.getUserName();
	}

	static void update(String sql) throws Exception {
		Connection conn = QueryEngine.getInstance().getConnection();
		try {
			conn.createStatement().executeUpdate(sql);
		} finally {
			conn.close();
		}
	}

	static String one(String sql) throws Exception {
		// String.valueOf makes numbers compare as text, such as "0", and gives "null" when no row
		// is found.
		return String.valueOf(QueryEngine.getInstance().doQueryOne(sql));
	}
}
