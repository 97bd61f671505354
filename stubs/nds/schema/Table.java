// Stand-in for the portal's Table (the host program is not in this project), read from AD_TABLE.
package nds.schema;

import java.util.ArrayList;
import java.util.Locale;

public class Table {

	private int id;
	private String name;
	private String description;
	private String aliasName;
	private String securityDirectory;
	private int actionMask;
	private boolean menuObject;
	private TableCategory category;
	Table parentTable;
	Column alternateKey;
	ArrayList<Column> columns = new ArrayList<Column>();

	Table(int id, String name, String description, String aliasName, String securityDirectory, int actionMask,
			boolean menuObject, TableCategory category) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.aliasName = aliasName;
		this.securityDirectory = securityDirectory;
		this.actionMask = actionMask;
		this.menuObject = menuObject;
		this.category = category;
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

	public String getAliasName() {
		return aliasName;
	}

	public String getSecurityDirectory() {
		return securityDirectory;
	}

	/**
	 * @param action 0 list and open, 1 add, 2 delete, 4 submit and void: bit (1 &lt;&lt; action) of the mask
	 */
	public boolean isActionEnabled(int action) {
		return ((actionMask >> action) & 1) == 1;
	}

	public boolean isMenuObject() {
		return menuObject;
	}

	/**
	 * @return null for a main table
	 */
	public Table getParentTable() {
		return parentTable;
	}

	public ArrayList<Column> getAllColumns() {
		return columns;
	}

	public Column getAlternateKey() {
		return alternateKey;
	}

	public TableCategory getCategory() {
		return category;
	}
}
