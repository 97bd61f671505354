/*
 * Implements the whoami/hi/hello shell command, returning an HTML block that describes the current
 * session. execute reads the user from the userweb entry of params and the servlet request from
 * its request entry, so both must be present. The block lists user id, description, host IP,
 * session creation time, session id and security grade, followed by a Logout button.
 */
package nds.web.shellext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import nds.control.web.UserWebImpl;
import nds.query.QueryUtils;

import org.json.JSONObject;

public class WhoAmI extends AbstractShellCmd{

	public WhoAmI() {
		super();
	}

	@Override
	public String getAlias() {
		return "whoami,hi,hello";
	}

	@Override
	public String getHelp(Locale locale) {
		
		return "whoami|hi|hello 显示当前会话信息";
	}

	@Override
	public JSONObject execute(String command, JSONObject params)
			throws Exception {
		UserWebImpl user = (UserWebImpl)params.get("userweb");
		
		HttpServletRequest request = (HttpServletRequest)params.get("request");
		
		StringBuffer buf = new StringBuffer("<pre>");
		buf.append("id:      ").append(user.getUserId()).append("\n");
		buf.append("name:    ").append(user.getUserDescription()).append("\n");
		buf.append("ip:      ").append(user.getHostIP()).append("\n");
		// The login time shown is the session's creation time, formatted with the SimpleDateFormat
		// that QueryUtils.dateTimeSecondsFormatter returns.
		buf.append("login:   ").append(((SimpleDateFormat)QueryUtils.dateTimeSecondsFormatter.get()).format(new Date(request.getSession().getCreationTime()))).append("\n");
		buf.append("session: ").append(request.getSession().getId()).append("\n");
		buf.append("sgrade:  ").append(user.getSecurityGrade()).append("\n");
		buf.append("</pre>");
		
		buf.append("<div id='cmdbtns'><input type='button' value='Logout' onclick='window.location=\"/c/portal/logout\"'></div>");
	
		JSONObject r = new JSONObject();
		r.put("code", 0);
		r.put("message", buf.toString());
		return r;
	}

}
