// Stand-in for the portal's TableCategory (the host program is not in this project): the subsystem of a table.
package nds.schema;

public class TableCategory {

	private SubSystem subSystem;

	TableCategory(SubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public SubSystem getSubSystem() {
		return subSystem;
	}
}
