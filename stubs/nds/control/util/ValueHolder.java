// Stand-in for the portal's ValueHolder, the result of a command (the host program is not in this project).
package nds.control.util;

import java.util.HashMap;

import nds.util.Tools;

import org.json.JSONObject;

public class ValueHolder extends HashMap<String, Object> {

	/**
	 * @return true when code is absent or 0, as a number or as a text
	 */
	public boolean isOK() {
		return get("code") == null || Tools.getInt(get("code"), -1) == 0;
	}

	public JSONObject toJSONObject() {
		return new JSONObject(this);
	}
}
