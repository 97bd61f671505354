// Stand-in for the portal's Column (the host program is not in this project), read from AD_COLUMN.
package nds.schema;

import java.util.Locale;

public class Column {

	private int id;
	private String name;
	private String description;
	private String type;
	private boolean nullable;
	private boolean virtual;

	Column(int id, String name, String description, String type, boolean nullable, boolean virtual) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.nullable = nullable;
		this.virtual = virtual;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription(Locale locale) {
		return description;
	}

	public String getType() {
		return type;
	}

	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @return true for buttons and separators, which have no database column
	 */
	public boolean isVirtual() {
		return virtual;
	}
}
