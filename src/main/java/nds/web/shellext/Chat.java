/*
 * Shell command that sends an instant message to another user through the message center, or, with
 * -t, only returns a client script that queries that user's online status. The command text is
 * split on spaces, options are parsed by ArgParser, and every leftover token is joined back into
 * the message body. The portal must be connected to the IM server before any parsing happens, the
 * caller must not be a guest, and the target is looked up by login name or true name.
 */
package nds.web.shellext;

import argparser.ArgParser;
import argparser.BooleanHolder;
import argparser.StringHolder;

import com.agilecontrol.im.MessageCenter;
import com.agilecontrol.im.PortalClient;

import java.util.Locale;

import nds.control.web.UserWebImpl;
import nds.query.QueryEngine;
import nds.util.NDSException;
import nds.util.Tools;
import nds.util.Validator;

import org.json.JSONObject;

public class Chat extends AbstractShellCmd {

	@Override
	public String getAlias() {
		return "to,chat";
	}

	@Override
	public String getHelp(Locale locale) {
		return "to|chat -u user -l url -c css -f -t message 发送即时信息给指定用户. user 是用户名,url 是附件,css 是样式，-f 表示弹屏, -t 表示测试用户是否在线";
	}

	@Override
	public JSONObject execute(String cmd, JSONObject params) throws Exception {
		if(Validator.isNull(cmd)) throw new NDSException("@cmd-argument-error@: arguments not found");
		if(!PortalClient.getInstance().isConnected()) throw new NDSException("Portal is not connected to IM Server");
		StringHolder user = new StringHolder();
		StringHolder url = new StringHolder();
		StringHolder css = new StringHolder();
		BooleanHolder showImmediately = new BooleanHolder();
		BooleanHolder test = new BooleanHolder();
		ArgParser ac = new ArgParser("");
		ac.addOption("-u %s #user name" , user);
		ac.addOption("-l %s #attchment url" , url);
		ac.addOption("-c %s #css" , css);
		ac.addOption("-f %v #show message immediately" , showImmediately);
		ac.addOption("-t %v #test online" , test);
		
		String[] argTokens = cmd.split(" ");

		String toUserMsg = null;

		// Tokens no option consumed come back in order, so "-u bob hi there" gives user bob and
		// message "hi there"; with no leftovers the message stays null.
		String[] others = ac.matchAllArgs(argTokens, 0, 0);
		
		if (others != null) {
			toUserMsg = others[0];
			for (int i = 1; i < others.length; i++) {
				toUserMsg += (" " + others[i]);
			}
		}

		if (Validator.isNull(user.value)) throw new NDSException("@cmd-argument-error@: wrong arguments");
		UserWebImpl uw = (UserWebImpl)params.get("userweb");
		if(uw.isGuest()) throw new NDSException("login first");
		// When several users match either name, order by id desc makes the highest id win; no row
		// becomes -1 through the getInt default.
		int touser = Tools.getInt(QueryEngine.getInstance().doQueryOne("select id from users where name=? or truename=? order by id desc", new Object[] {user.value, user.value}), -1);
		if(touser == -1) throw new NDSException("User " + user.value + " not found");
		JSONObject ret = new JSONObject();
		ret.put("code", 0);
		// A test only emits the status script and sends nothing.
		if(test.value) {
			ret.put("script", "im.statusQ(" + touser +")");
		}else{
			MessageCenter.getInstance().addMessage(uw.getUserDescription(), touser, toUserMsg, url.value, css.value, -1, showImmediately.value);
		}
		return ret;
	}

}
