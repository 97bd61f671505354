// Stand-in for the portal's shell (the host program is not in this project): the commands ServiceLoader finds.
package nds.control.web.binhandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.ServiceLoader;

import nds.web.shell.ShellCmd;

public class Shell {

	private static HashMap<String, ShellCmd> commands = new HashMap<String, ShellCmd>();

	static {
		for (ShellCmd cmd : ServiceLoader.load(ShellCmd.class)) {
			for (String alias : cmd.getAlias().split(",")) {
				commands.put(alias, cmd);
			}
		}
	}

	public static Collection<ShellCmd> listCommands() {
		return new LinkedHashSet<ShellCmd>(commands.values());
	}

	/**
	 * @return the command with that alias, or null
	 */
	public static ShellCmd getCommand(String alias) {
		return commands.get(alias);
	}
}
