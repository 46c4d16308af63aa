/*
 * Reads the user's setting from the server and wraps it in a PrivateValidationSetting state
 * string. request sends only the token, logs the URL with the token masked, and parses the reply.
 * On status "1" the value is the reply's result field taken as a string; otherwise it is the error
 * text. If anything fails, it is the network-unavailable message.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GetSettingTask extends BaseRequestTask {

	final ChatApiManager chatApiManager;
	
	GetSettingTask(ChatApiManager chatApiManager,
			Handler h, String tip) {
		// This constructor passes no progress flag, unlike the request tasks that take
		// showProgress.
		super(chatApiManager, h, tip);
		this.chatApiManager=chatApiManager;
	}

	@Override
	protected String request(String... params) {
		StringBuilder url = new StringBuilder();
		url.append(Logger.serverUrl);
		url.append("user/get_setting");
		url.append("?token=");
		url.append(Logger.getToken(ChatApiManager.activity));
		Logger.log(this, url.toString().replaceAll("token=[^&]*", "token=***"));
		String content = HttpUtils.httpGet(url.toString());
		Logger.log(this, content);
		JSONObject object = null;
		try {
			object = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A null object, from an unparsable reply, or a missing key throws inside the next try;
		// the empty catch then leaves this value.
		String result = "{state:PrivateValidationSetting,value:当前网络不可用，请检查您的网络设置}";
		try {
			if (object.getString("status").equals("1")) {
				result = "{state:PrivateValidationSetting,value:"
						+ object.getString("result")+"}";

			} else {
				result = "{state:PrivateValidationSetting,value:"
						+ object.getString("error") + "}";
			}
		} catch (Exception e) {
		}
		return result;
	}
}
