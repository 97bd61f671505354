// Stand-in for the portal's ListSort (the host program is not in this project).
package nds.util;

import java.util.Collections;
import java.util.List;

public class ListSort {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sort(List list) {
		Collections.sort(list);
	}
}
