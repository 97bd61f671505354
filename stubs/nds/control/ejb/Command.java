// Stand-in for the portal's Command, the base of the commands its web controller runs (the host program is not in this project).
package nds.control.ejb;

import java.rmi.RemoteException;

import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.control.web.ClientControllerWebImpl;
import nds.control.web.WebUtils;
import nds.security.User;
import nds.util.NDSException;
import nds.util.Tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Command {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected Helper helper = new Helper();

	public abstract ValueHolder execute(DefaultWebEvent event) throws NDSException, RemoteException;

	public static class Helper {

		/**
		 * @return the user named by the operatorid parameter
		 */
		public User getOperator(DefaultWebEvent event) {
			return new User(Tools.getInt(event.getParameterValue("operatorid"), -1));
		}

		public ValueHolder handleEvent(DefaultWebEvent event) {
			return ((ClientControllerWebImpl) WebUtils.getServletContextManager().getActor("nds.web.webController"))
					.handleEvent(event);
		}
	}
}
