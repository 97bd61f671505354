// Stand-in for the portal's ReportUtils (the host program is not in this project).
package nds.report;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import nds.control.web.UserWebImpl;

public class ReportUtils {

	private HttpServletRequest request;

	public ReportUtils(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * @return the user the portal keeps in the request's session
	 */
	public UserWebImpl getUser() {
		return (UserWebImpl) request.getSession().getAttribute(UserWebImpl.class.getName());
	}

	public String getUserName() {
		return getUser().getUserName();
	}

	/**
	 * @return the setting portal.export.root, by default a folder under java.io.tmpdir
	 */
	public String getExportRootPath() {
		return System.getProperty("portal.export.root", System.getProperty("java.io.tmpdir") + File.separator + "portal");
	}

	public String getOracleExportRootPath() {
		return getExportRootPath();
	}
}
