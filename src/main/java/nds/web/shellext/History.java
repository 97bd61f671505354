package nds.web.shellext;

import java.util.Iterator;

import nds.control.web.UserWebImpl;
import nds.util.StringUtils;

import org.json.JSONObject;

public class History extends AbstractShellCmd {

	@Override
	public String getAlias() {
	 
		return "history,hist";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		 
		return "history|hist 查看当前会话的最近20行历史命令 ";
	}

	@Override
	public JSONObject execute(String in, JSONObject env)
			throws Exception {
		JSONObject result = new JSONObject();
		result.put("code", 0);
		UserWebImpl userWeb = (UserWebImpl)env.get("userweb");
		// Commands come from the user's session, in the order its iterator gives.
		Iterator it = userWeb.getShellCmds();
		StringBuffer msg = new StringBuffer();
		msg.append("<table border='0' width='420'>");
		while(it.hasNext()){
			String cmd = (String)it.next();
			// The command is written twice: JavaScript-escaped inside the link, and HTML-escaped
			// as the visible text.
			msg.append("<tr><td><a href='javascript:pc.cmdexe(\"").append(toJsStringContent(cmd)).append("\")'>")
			   .append(StringUtils.escapeHTMLTags(cmd))
			   .append("</a></td></tr>");
		}
		msg.append("</table>");
		result.put("message", msg.toString());
		return result;
	}

	/**
	 * Content of a double-quoted javascript string literal, written with unicode escapes
	 * for everything except ascii letters, digits and blanks
	 */
	private static String toJsStringContent(String s) {
		// Null gives the text null inside the caller's quotes.
		if (s == null) return "null";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
