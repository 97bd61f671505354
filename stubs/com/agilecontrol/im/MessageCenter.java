// Stand-in for the IM server's message center (a server, not rebuilt): each message is a row of U_MESSAGE.
package com.agilecontrol.im;

import java.sql.Connection;
import java.sql.PreparedStatement;

import nds.query.QueryEngine;

public class MessageCenter {

	private static MessageCenter instance = new MessageCenter();

	public static MessageCenter getInstance() {
		return instance;
	}

	/**
	 * @param popup true to show the message at once
	 */
	public void addMessage(String from, int toUserId, String text, String url, String css, int type, boolean popup)
			throws Exception {
		Connection conn = QueryEngine.getInstance().getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(
					"insert into u_message(fromname, touser_id, content, url, css, popup) values(?,?,?,?,?,?)");
			ps.setString(1, from);
			ps.setInt(2, toUserId);
			ps.setString(3, text);
			ps.setString(4, url);
			ps.setString(5, css);
			ps.setString(6, popup ? "Y" : "N");
			ps.executeUpdate();
		} finally {
			conn.close();
		}
	}
}
