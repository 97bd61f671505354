// Stand-in for the portal's WebUtils (the host program is not in this project).
package nds.control.web;

import java.util.HashMap;

public class WebUtils {

	private static ServletContextManager manager = new ServletContextManager();

	public static ServletContextManager getServletContextManager() {
		return manager;
	}

	public static class ServletContextManager {

		private HashMap<String, Object> actors = new HashMap<String, Object>();

		ServletContextManager() {
			actors.put("nds.web.webController", new ClientControllerWebImpl());
		}

		public Object getActor(String name) {
			return actors.get(name);
		}
	}
}
