/*
 * Saves one user setting on the server and reports the outcome as an
 * UpdatePrivateValidationSetting state string. request appends the setting name and value
 * unencoded, adds the token, and logs the URL with the token masked. It then parses the reply and
 * maps status "1" to success, any other status to the server's error text, and failures to a
 * network-unavailable message.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SetSettingTask extends BaseRequestTask {

	final ChatApiManager chatApiManager;
	
	private final String setting, value;

	SetSettingTask(ChatApiManager chatApiManager,
			Handler h, String tip, String setting, String value) {
		super(chatApiManager, h, tip);
		this.chatApiManager=chatApiManager;
		this.setting = setting;
		this.value = value;
	}

	@Override
	protected String request(String... params) {
		StringBuilder url = new StringBuilder();
		url.append(Logger.serverUrl);
		// The "?" is added here, so the setting parameter that follows starts without '&'.
		url.append("user/set_setting?");
		
		url.append("setting=");
		url.append(setting);
		url.append("&value=");
		url.append(value);
		url.append("&token=");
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
		
		// Stays as the result if the reply does not parse, since the null object then throws
		// inside the empty catch, or if the status or error key is missing.
		String result = "{state:UpdatePrivateValidationSetting,value:当前网络不可用，请检查您的网络设置}";
		try {
			if (object.getString("status").equals("1")) {
				result = "{state:UpdatePrivateValidationSetting,value:success}";
			} else {
				result = "{state:UpdatePrivateValidationSetting,value:"
						+ object.getString("error") + "}";
			}
		} catch (Exception e) {
		}

		return result;
	}
}
