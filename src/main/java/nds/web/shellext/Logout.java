package nds.web.shellext;

import org.json.JSONObject;

public class Logout extends AbstractShellCmd {

	@Override
	public String getAlias() {
		 
		return "logout";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		
		return "logout 退出系统";
	}

	@Override
	public JSONObject execute(String in, JSONObject env) throws Exception {
		JSONObject result = new JSONObject();
		result.put("code", 0);
		// Only returns a redirect script. The logout itself happens at that URL.
		result.put("script", "window.location='/c/portal/logout'");
		return result;
	}
}
