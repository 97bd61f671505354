// Stand-in for the portal's DefaultWebEvent (the host program is not in this project).
package nds.control.event;

import java.util.HashMap;
import java.util.Locale;

import nds.query.QuerySession;

public class DefaultWebEvent {

	private String name;
	private Locale locale = Locale.getDefault();
	private HashMap<String, Object> parameters = new HashMap<String, Object>();

	public DefaultWebEvent(String name) {
		this.name = name;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public void put(String name, Object value) {
		parameters.put(name, value);
	}

	public Object getParameterValue(String name) {
		return parameters.get(name);
	}

	public QuerySession getQuerySession() {
		return (QuerySession) parameters.get("nds.query.querysession");
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String toDetailString() {
		return name + " " + parameters;
	}
}
