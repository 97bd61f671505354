// Stand-in for the portal's shell command interface (the host program is not in this project).
package nds.web.shell;

import java.util.Locale;

import org.json.JSONObject;

public interface ShellCmd {

	/**
	 * @return the command's names, separated by commas
	 */
	public String getAlias();

	public String getHelp(Locale locale);

	public JSONObject execute(String in, JSONObject env) throws Exception;
}
