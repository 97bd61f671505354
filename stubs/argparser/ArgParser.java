// Stand-in for the argparser library (not served by any registry here), with the members the shell commands call.
package argparser;

import java.util.ArrayList;
import java.util.HashMap;

public class ArgParser {

	private HashMap<String, Object> holders = new HashMap<String, Object>();

	public ArgParser(String synopsis) {
	}

	/**
	 * @param spec "-t %s #description": %s takes the next token into a StringHolder, %v sets a BooleanHolder
	 */
	public void addOption(String spec, Object holder) {
		holders.put(spec.substring(0, spec.indexOf(' ')), holder);
	}

	/**
	 * Sets the holders of the options found anywhere from start on; empty tokens are skipped
	 * @return the tokens that are no option, or null when there are none
	 */
	public String[] matchAllArgs(String[] args, int start, int flags) {
		ArrayList<String> tokens = new ArrayList<String>();
		for (int i = start; i < args.length; i++) {
			if (args[i].length() > 0) tokens.add(args[i]);
		}
		ArrayList<String> others = new ArrayList<String>();
		for (int i = 0; i < tokens.size(); i++) {
			Object holder = holders.get(tokens.get(i));
			if (holder instanceof BooleanHolder) {
				((BooleanHolder) holder).value = true;
			} else if (holder instanceof StringHolder && i + 1 < tokens.size()) {
				((StringHolder) holder).value = tokens.get(++i);
			} else {
				others.add(tokens.get(i));
			}
		}
		return others.isEmpty() ? null : others.toArray(new String[others.size()]);
	}
}
