// Stand-in for the portal's message catalogue (the host program is not in this project).
package nds.util;

import java.util.HashMap;
import java.util.Locale;

public class MessagesHolder {

	private static MessagesHolder instance = new MessagesHolder();

	private HashMap<String, String> messages = new HashMap<String, String>();

	private MessagesHolder() {
		messages.put("complete", "完成");
	}

	public static MessagesHolder getInstance() {
		return instance;
	}

	/**
	 * @return the text of the key, or the key itself when unknown
	 */
	public String getMessage(Locale locale, String key) {
		String message = messages.get(key);
		return message == null ? key : message;
	}
}
