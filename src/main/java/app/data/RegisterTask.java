/*
 * Registers a new account by sending the mobile number and password to the server over HTTP GET,
 * then turns the JSON reply into a state/error string. On status "1", the new uid from
 * result.user.uid is stored in the static Logger.uid. Otherwise it returns the server's error, or
 * a connection-failure message when the reply cannot be read.
 */
package app.data;

import android.net.Uri;
import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends BaseRequestTask {
	final ChatApiManager owner;
	private final String mobile;
	private final String password;

	RegisterTask(ChatApiManager owner, Handler handler, Boolean minimal, String tag, String mobile, String password) {
		super(owner, handler, minimal, tag);
		this.owner = owner;
		this.mobile = mobile;
		this.password = password;
	}

	@Override
	protected String request(String... params) {

		StringBuilder buffer = new StringBuilder();
		buffer.append(Logger.baseUrl);

		buffer.append("nocheck/register?");

		buffer.append("mobile=");
		buffer.append(mobile);
		buffer.append("&password=");
		// Only the password is URL-encoded; the mobile number is appended as given.
		buffer.append(Uri.encode(password));
		buffer.append("&from=android");
		String qs = buffer.toString();
		// 日志中不输出密码
		Logger.log(RegisterTask.this, qs.replace("&password=" + Uri.encode(password), "&password=***"));
		String body = HttpUtils.httpGet(qs);
		System.out.println(body);

		JSONObject s = null;
		String result = null;
		try {
			s = new JSONObject(body);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			if (s.getString("status").equals("1")) {
				Logger.uid = s.getJSONObject("result").getJSONObject("user").getString("uid");
                
                result = "{state:regedit_success,error:null}";
			} else {
				result = "{state:regedit_false,error:" + s.getString("error") + "}";
			}
		} catch (Exception e) {
			result = "{state:regedit_false,error:网络连接失败，请重试！}";

		}
		return result;
	}
}
