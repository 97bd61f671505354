// Stand-in for the SMS module's sender (the SMS gateway is a device, not rebuilt): each message is written as
// a row of SMS_OUTBOX.
package nds.monitor.ext;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import nds.control.ejb.Command;
import nds.control.event.DefaultWebEvent;
import nds.control.util.ValueHolder;
import nds.query.QueryEngine;
import nds.util.NDSException;

import org.json.JSONObject;

public class SendSMS extends Command {

	/**
	 * @param event "jsonObject": phone (numbers joined with commas), content and channel
	 * @return "restResult": result and count
	 */
	@Override
	public ValueHolder execute(DefaultWebEvent event) throws NDSException, RemoteException {
		JSONObject json = (JSONObject) event.getParameterValue("jsonObject");
		int count = 0;
		try {
			Connection conn = QueryEngine.getInstance().getConnection();
			try {
				PreparedStatement ps = conn.prepareStatement("insert into sms_outbox(phone, content, channel) values(?,?,?)");
				for (String phone : json.getString("phone").split(",")) {
					ps.setString(1, phone.trim());
					ps.setString(2, json.optString("content"));
					ps.setString(3, json.optString("channel", "1"));
					count += ps.executeUpdate();
				}
			} finally {
				conn.close();
			}
		} catch (Exception e) {
			throw new NDSException(e.getMessage(), e);
		}
		JSONObject restResult = new JSONObject();
		restResult.put("result", "OK");
		restResult.put("count", count);
		ValueHolder vh = new ValueHolder();
		vh.put("code", 0);
		vh.put("restResult", restResult);
		return vh;
	}
}
