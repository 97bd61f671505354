// Stand-in for the portal's web controller (the host program is not in this project).
package nds.control.web;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;

public class ClientControllerWebImpl {

	/**
	 * Runs the event's command: a name with a dot is a class name, a bare name a class of nds.control.ejb.command
	 * @return the command's result, or code -1 and the message of its exception
	 */
	public ValueHolder handleEvent(DefaultWebEvent event) {
		String command = (String) event.getParameterValue("command");
		try {
			String className = command.indexOf('.') > 0 ? command : "nds.control.ejb.command." + command;
			return ((Command) Class.forName(className).newInstance()).execute(event);
		} catch (Throwable e) {
			ValueHolder vh = new ValueHolder();
			vh.put("code", -1);
			vh.put("message", e.getMessage() == null ? e.toString() : e.getMessage());
			return vh;
		}
	}
}
