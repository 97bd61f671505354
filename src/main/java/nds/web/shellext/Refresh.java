package nds.web.shellext;

import org.json.JSONObject;

public class Refresh extends AbstractShellCmd {

	@Override
	public String getAlias() {
		return "refresh,re";
	}

	@Override
	public String getHelp(java.util.Locale locale) {
		return "refresh|re 刷新当前列表";
	}

	@Override
	public JSONObject execute(String in, JSONObject env) throws Exception {
		JSONObject result = new JSONObject();
		result.put("code", 0);
		// Only returns a script. The grid reload happens on the client.
		result.put("script", "pc.refreshGrid();");
		return result;
	}
}
