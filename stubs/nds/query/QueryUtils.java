// Stand-in for the portal's QueryUtils (the host program is not in this project).
package nds.query;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class QueryUtils {

	public static final int DEFAULT_RANGE = 50;

	public static final ThreadLocal<DecimalFormat> floatFormatter = new ThreadLocal<DecimalFormat>() {
		@Override
		protected DecimalFormat initialValue() {
			return new DecimalFormat("0.00");
		}
	};

	public static final ThreadLocal<SimpleDateFormat> dateTimeSecondsFormatter = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	/**
	 * Writes a header line of column names and one tab-separated line a row, in UTF-8
	 * @return the number of rows
	 */
	public static int queryToFile(String sql, String file, Connection conn) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		int columns = rs.getMetaData().getColumnCount();
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		int count = 0;
		try {
			for (int i = 1; i <= columns; i++) {
				out.print((i > 1 ? "\t" : "") + rs.getMetaData().getColumnName(i));
			}
			out.println();
			while (rs.next()) {
				for (int i = 1; i <= columns; i++) {
					out.print((i > 1 ? "\t" : "") + rs.getString(i));
				}
				out.println();
				count++;
			}
		} finally {
			out.close();
		}
		return count;
	}
}
