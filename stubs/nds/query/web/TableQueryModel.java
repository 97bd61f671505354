// Stand-in for the portal's TableQueryModel (the host program is not in this project).
package nds.query.web;

import java.util.Locale;

import nds.schema.Column;

public class TableQueryModel {

	/**
	 * @return what the column's input box takes, from its type
	 */
	public static String getInputBoxIndicator(Column column, String prefix, Locale locale) {
		String type = column.getType().toUpperCase();
		if (type.startsWith("NUMBER")) return prefix + "数字";
		if (type.startsWith("DATE")) return prefix + "日期";
		if (column.isVirtual()) return prefix + "按钮";
		return prefix + "文本";
	}
}
