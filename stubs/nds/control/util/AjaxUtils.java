// Stand-in for the portal's AjaxUtils (the host program is not in this project).
package nds.control.util;

import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import nds.control.event.DefaultWebEvent;
import nds.query.QuerySession;

import org.json.JSONObject;

public class AjaxUtils {

	/**
	 * @param transaction {"command": ..., "params": {...}}; each entry of params becomes a parameter too,
	 * and params itself, holding the request, is put under "jsonObject"
	 */
	public static DefaultWebEvent createEventByRestTransaction(JSONObject transaction, HttpServletRequest request,
			QuerySession session, int userId, Locale locale) {
		DefaultWebEvent event = new DefaultWebEvent("CommandEvent");
		JSONObject params = transaction.optJSONObject("params");
		if (params == null) params = new JSONObject();
		for (Iterator<String> it = params.keys(); it.hasNext();) {
			String key = it.next();
			event.put(key, params.get(key));
		}
		params.put("javax.servlet.http.HttpServletRequest", request);
		event.put("jsonObject", params);
		event.setParameter("command", transaction.getString("command"));
		event.setParameter("operatorid", String.valueOf(userId));
		event.put("nds.query.querysession", session);
		event.setLocale(locale);
		return event;
	}
}
