// Stand-in for the portal's User (the host program is not in this project).
package nds.security;

public class User {

	private Integer id;

	public User(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
