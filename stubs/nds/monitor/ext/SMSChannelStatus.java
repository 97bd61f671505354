// Stand-in for the SMS module's channel status (the SMS gateway is a device, not rebuilt): each channel is ready.
package nds.monitor.ext;

import java.rmi.RemoteException;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.util.NDSException;

public class SMSChannelStatus extends Command {

	/**
	 * @param event "channel", one channel, else all of them: 1, 2 and m
	 */
	@Override
	public ValueHolder execute(DefaultWebEvent event) throws NDSException, RemoteException {
		String channel = (String) event.getParameterValue("channel");
		String[] channels = channel == null ? new String[] { "1", "2", "m" } : new String[] { channel };
		StringBuffer msg = new StringBuffer();
		for (String c : channels) {
			msg.append("channel ").append(c).append(": ready<br>");
		}
		ValueHolder vh = new ValueHolder();
		vh.put("code", 0);
		vh.put("message", msg.toString());
		return vh;
	}
}
