// Stand-in for the portal's logged-in user (the host program is not in this project), read from the USERS table.
package nds.control.web;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import nds.query.QueryEngine;
import nds.query.QuerySession;
import nds.util.Tools;

public class UserWebImpl {

	private int userId = -1;
	private String userName;
	private String userDescription;
	private String hostIP;
	private int securityGrade;
	private String clientDomain = "guest";
	private QuerySession session = new QuerySession();
	private LinkedList<String> shellCmds = new LinkedList<String>();

	/**
	 * Loads the user by name; a name with no row gives a guest
	 */
	public UserWebImpl(String userName, String hostIP) throws Exception {
		this.userName = userName;
		this.userDescription = userName;
		this.hostIP = hostIP;
		Connection conn = QueryEngine.getInstance().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("select id, truename, sgrade, clientdomain from users where name=?");
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				userId = rs.getInt(1);
				userDescription = rs.getString(2);
				securityGrade = rs.getInt(3);
				clientDomain = rs.getString(4);
			}
		} finally {
			conn.close();
		}
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public boolean isGuest() {
		return userId == -1;
	}

	/**
	 * @return true when every bit of perm (1 read, 2 write, 4 submit) is granted on the directory
	 */
	public boolean isPermissionEnabled(String directory, int perm) throws Exception {
		int granted = Tools.getInt(QueryEngine.getInstance().doQueryOne(
				"select permission from userperm where user_id=? and directory=?", new Object[] { userId, directory }), 0);
		return (granted & perm) == perm;
	}

	public Locale getLocale() {
		return Locale.CHINA;
	}

	public QuerySession getSession() {
		return session;
	}

	public void addShellCmd(String line) {
		shellCmds.add(line);
		if (shellCmds.size() > 20) shellCmds.removeFirst();
	}

	/**
	 * @return the last 20 command lines, oldest first
	 */
	public Iterator<String> getShellCmds() {
		return shellCmds.iterator();
	}

	public String getHostIP() {
		return hostIP;
	}

	public int getSecurityGrade() {
		return securityGrade;
	}

	public String getClientDomain() {
		return clientDomain;
	}
}
