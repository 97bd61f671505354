package nds.web.shellext;

import java.util.Locale;

import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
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

        ValueHolder vh = null;
        String command = "ReloadSchema";

        UserWebImpl userWeb = (UserWebImpl) env.get("userweb");

        String eventName = "CommandEvent";
        DefaultWebEvent event = new DefaultWebEvent(eventName);
        event.put("nds.query.querysession", userWeb.getSession());
        String operatorid = userWeb.getUserId() + "";
        event.setParameter("operatorid", operatorid);
        event.setParameter("command", command);
        ClientControllerWebImpl controller = (ClientControllerWebImpl) WebUtils.getServletContextManager()
                .getActor("nds.web.webController");
        vh = controller.handleEvent(event);
        return vh.toJSONObject();
    }

}
