/*
 * Implements the sms shell command, which either reports SMS/MMS channel status or sends a text
 * message through the web controller. execute splits the command line on spaces, lets ArgParser
 * take -p (phones) and -c (channel), and joins the remaining words back into the message text.
 * With no phone it sends a CommandEvent naming the channel-status command. With a phone it wraps
 * phone, content and the optional channel in a JSON object and sends the send command instead.
 * Both paths carry the caller's user id, read from the userweb entry of params, as operatorid.
 */
package nds.web.shellext;

import argparser.ArgParser;
import argparser.StringHolder;

import java.util.Locale;

import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.control.web.ClientControllerWebImpl;
import nds.control.web.UserWebImpl;
import nds.control.web.WebUtils;
import nds.util.Validator;

import org.json.JSONObject;

public class SMS extends AbstractShellCmd{

	public SMS() {
		super();
	}

	@Override
	public String getAlias() {
		return "sms";
	}
	
	/**
	 * <h2><b>API</b>:</h2>
	 * sms [option] <command> <br>
	 * <b>parameters</b><br>
	 * option:可以是以下之一<br>
	 * <dl>
	 * 	<dt>-c NUM</dt><dd> 所选的SMS/MMS 通道编号,支持1,2两个sms通道和m(mms通道)</dd>
	 *  <dt>-p phone</dt><dd>电话号码。多个号码用","分隔。若不输入，则显示通道状态</dd>
	 * </dl>
	 * command:发送的短信内容
	 * <hr>
	 * <b>example:</b> <br>
	 * <ul><li>
	 * sms -p 13000000000 hello
	 * </li></ul>
	 * 
	 */
	@Override
	public String getHelp(Locale locale) {
		return "sms -c [1,2,m] -p phone[,phone2..] content 显示短信通道状态或者发送短信，要求已部署监控模块, -c 表示通道, 支持1,2两个sms通道和mms通道. phone号码可以多个，用英文逗号分隔 , 若不输入，则显示通道状态。举例: sms -p 13000000000 hello";
	}

	@Override
	public JSONObject execute(String command,
			JSONObject params) throws Exception {
		ArgParser ap = new ArgParser("");
		StringHolder shPhone = new StringHolder();
		ap.addOption("-p %s #phone numbers",shPhone);
		StringHolder shChannel = new StringHolder();
		ap.addOption("-c %s #channel",shChannel);
		
		// Words not taken by -p or -c come back here, or null when none remain; for "sms -p
		// 13000000000 hello world" msg becomes "hello world", and with no leftover words msg stays
		// null.
		String[] extra = ap.matchAllArgs(command.split(" "), 0, 0);
		String msg = null;
		if(extra != null){
			msg = extra[0];
			for(int i = 1 ; i < extra.length ; i++){
				msg = msg + " " + extra[i];
			}
		}
		UserWebImpl userWeb = (UserWebImpl)params.get("userweb");
		DefaultWebEvent req = new DefaultWebEvent("CommandEvent");
		req.setParameter("operatorid", String.valueOf(userWeb.getUserId()));
		
		ClientControllerWebImpl controller = (ClientControllerWebImpl)WebUtils.getServletContextManager().getActor("nds.web.webController");
		
		JSONObject r = null;
		// An empty phone option selects the status path, so "sms -c 2" only reports on channel 2.
		if(Validator.isNull(shPhone.value)){
			req.setParameter("command", "nds.monitor.ext.SMSChannelStatus");
			
			if(Validator.isNotNull(shChannel.value)){
				req.setParameter("channel", shChannel.value);
			}
			
			r = controller.handleEvent(req).toJSONObject();
		}else{
			req.setParameter("command", "nds.monitor.ext.SendSMS");
			JSONObject json = new JSONObject();
			json.put("phone", shPhone.value);
			json.put("content", msg);
			
			if(Validator.isNotNull(shChannel.value)){
				json.put("channel", shChannel.value);
			}
			
			req.put("jsonObject", json);
			ValueHolder vh = controller.handleEvent(req);
			// The send reply is read from its restResult entry, whose result and count values are
			// folded into one message returned with code 0.
			json = (JSONObject)vh.get("restResult");
			r = new JSONObject();
			r.put("code", 0);
			r.put("message", json.get("result")+", 发送短信数量："+json.get("count"));
		}
		return r;
	}
	
}
