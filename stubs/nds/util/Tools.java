// Stand-in for the portal's Tools (the host program is not in this project).
package nds.util;

public class Tools {

	/**
	 * @return the int of a number or of a numeric text, else def
	 */
	public static int getInt(Object o, int def) {
		if (o instanceof Number) return ((Number) o).intValue();
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static String formatSize(long bytes) {
		if (bytes < 1024) return bytes + " B";
		if (bytes < 1024 * 1024) return (bytes / 1024) + " KB";
		return (bytes / (1024 * 1024)) + " MB";
	}
}
