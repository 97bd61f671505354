/*
 * Runs a batch of REST-style transactions one after another: each entry of the "transactions"
 * array in the event's jsonObject parameter becomes its own event, which is passed to the helper.
 * The first result that is not OK stops the loop by raising an NDSException that carries that
 * result's message. Only when every entry succeeds is a localized completion message with code "0"
 * returned.
 */
package cn.com.quamevan.command;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.AjaxUtils;
import nds.control.util.ValueHolder;
import nds.security.User;
import nds.util.MessagesHolder;
import nds.util.NDSException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExecuteBatch extends Command {

    @Override
    public ValueHolder execute(DefaultWebEvent event) throws RemoteException, NDSException {

        User operator = helper.getOperator(event);
        MessagesHolder messagesHolder = MessagesHolder.getInstance();
        try {
            JSONObject jsonObject = (JSONObject) event.getParameterValue("jsonObject");
            // transactions
            JSONArray jsonArray = jsonObject.getJSONArray("transactions");
            // The servlet request travels inside the JSON under its class name, and opt yields
            // null when that key is absent; either way it is handed to every transaction event.
            HttpServletRequest httpServletRequest = (HttpServletRequest) jsonObject.opt("javax.servlet.http.HttpServletRequest");

            for (int i=0; i<jsonArray.length(); i++) {
                JSONObject jrTransaction = jsonArray.getJSONObject(i);
                DefaultWebEvent transactionEvent = AjaxUtils.createEventByRestTransaction(jrTransaction, httpServletRequest, event.getQuerySession(), operator.getId(), event.getLocale());
                logger.debug(transactionEvent.toDetailString());
                ValueHolder result = helper.handleEvent(transactionEvent);

                if (!result.isOK()) {
                    throw new NDSException(String.valueOf(result.get("message")));
                }
            }
            ValueHolder vh = new ValueHolder();
            vh.put("message", messagesHolder.getMessage(event.getLocale(), "complete"));
            vh.put("code", "0");
            return vh;
        } catch (Throwable e) {
            if (e instanceof NDSException) {
                throw (NDSException) e;
            } else {
                throw new NDSException(e.getMessage(), e);
            }
        }
    }
}
