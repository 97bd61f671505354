package nds.web.shellext;

import java.util.Locale;

import nds.control.event.DefaultWebEvent;
import nds.control.web.ClientControllerWebImpl;
import nds.control.web.UserWebImpl;
import nds.control.web.WebUtils;

import org.json.JSONObject;

public class ReloadSchema extends AbstractShellCmd {

    @Override
    public String getAlias() {
        return "reload";
    }

    @Override
    public String getHelp(Locale locale) {
        return "reload 重新加载元数据定义";
    }

    @SuppressWarnings("deprecation")
    @Override
    public JSONObject execute(String in, JSONObject env) throws Exception {

        UserWebImpl userWeb = (UserWebImpl) env.get("userweb");

        // The reload runs as a CommandEvent through the web controller, with the user's session
        // and id attached.
        DefaultWebEvent event = new DefaultWebEvent("CommandEvent");
        event.put("nds.query.querysession", userWeb.getSession());
        event.setParameter("operatorid", userWeb.getUserId() + "");
        event.setParameter("command", "ReloadSchema");
        ClientControllerWebImpl controller = (ClientControllerWebImpl) WebUtils.getServletContextManager()
                .getActor("nds.web.webController");
        // The controller's result, whatever its outcome, is converted and returned as the reply.
        return controller.handleEvent(event).toJSONObject();
    }

}
