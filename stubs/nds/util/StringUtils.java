// Stand-in for the portal's StringUtils (the host program is not in this project).
package nds.util;

public class StringUtils {

	public static String escapeHTMLTags(String s) {
		return escapeHTMLTags(s, false);
	}

	/**
	 * @param lineBreaks true to turn line breaks into &lt;br&gt;
	 */
	public static String escapeHTMLTags(String s, boolean lineBreaks) {
		if (s == null) return null;
		String r = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return lineBreaks ? r.replace("\r\n", "<br>").replace("\n", "<br>") : r;
	}
}
