// Stand-in for the portal's SubSystem (the host program is not in this project), read from AD_SUBSYSTEM.
package nds.schema;

import java.util.Locale;

public class SubSystem {

	private int id;
	private String description;

	SubSystem(int id, String description) {
		this.id = id;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getDescription(Locale locale) {
		return description;
	}
}
