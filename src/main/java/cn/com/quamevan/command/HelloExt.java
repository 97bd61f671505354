/*
 * Diagnostic command that logs and returns a greeting containing this instance's hash code, so
 * callers can tell which command instance served the call.
 */
package cn.com.quamevan.command;

import java.rmi.RemoteException;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.util.NDSException;

public class HelloExt extends Command {
    @Override
    public ValueHolder execute(DefaultWebEvent defaultWebEvent) throws NDSException, RemoteException {
        logger.debug("Hellow world7, instance code:" + this.hashCode());
        ValueHolder vh = new ValueHolder();
        vh.put("message", "Hellow world7, instance code:" + this.hashCode());
        // Code is put as an integer here, whereas ExecuteBatch puts the string "0".
        vh.put("code", 0);
        return vh;
    }
}
