// Stand-in for the portal's Validator (the host program is not in this project).
package nds.util;

public class Validator {

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}
}
