// Stand-in for the portal's ReloadSchema command (the host program is not in this project).
package nds.control.ejb.command;

import java.rmi.RemoteException;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.schema.TableManager;
import nds.util.MessagesHolder;
import nds.util.NDSException;

public class ReloadSchema extends Command {

	@Override
	public ValueHolder execute(DefaultWebEvent event) throws NDSException, RemoteException {
		try {
			TableManager.getInstance().reload();
		} catch (Exception e) {
			throw new NDSException(e.getMessage(), e);
		}
		ValueHolder vh = new ValueHolder();
		vh.put("code", 0);
		vh.put("message", MessagesHolder.getInstance().getMessage(event.getLocale(), "complete"));
		return vh;
	}
}
