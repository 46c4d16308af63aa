/*
 * Sets a display option for one user with a GET to user/user_display carrying user_id, type and
 * the token. The JSON status is mapped to a user_display state string: success on 1, the server's
 * error text otherwise, and the network-unavailable message when the reply can't be parsed or has
 * no status.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import org.json.JSONException;

import app.data2.HttpUtils;

class UserDisplayTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String userId;
  private final String type;

  /**
   * Uses the base constructor without a showLoading flag.
   */
  UserDisplayTask(ChatApiManager host, Handler handler, String hash, String userId, String type) {
    super(host, handler, hash);

    this.host = host;
    this.userId = userId;
    this.type = type;

  }

  @Override
  protected String request (String... value) {

    StringBuilder sb = new StringBuilder();
    sb.append(Logger.apiUrl);
    sb.append("user/user_display?");
    sb.append("user_id=");
    sb.append(userId);
    sb.append("&type=");
    sb.append(type);
    sb.append("&token=");
    sb.append(Logger.getToken(host.activity));
    // Logs only the text before &token=, so the token never reaches the log; the marker is always
    // present because it was appended just above.
    Logger.log(this, sb.substring(0, sb.indexOf("&token=")));
    
    String res = HttpUtils.httpGet(sb.toString());
    Logger.log(this, res);
    org.json.JSONObject jo = null;
	try {
		jo = new org.json.JSONObject(res);
	} catch (JSONException e1) {
		e1.printStackTrace();
	}

	// Kept when jo is null or lacks status, since the exception is swallowed below.
	String result = "{state:user_display,value:当前网络不可用，请检查您的网络设置}";
	try {
		String status = jo.getString("status");
		if (status.equals("1")) {			
			result = "{state:user_display,value:success}";
		}else{
			// The server's error text is inserted as is between the braces.
			result = "{state:user_display,value:" + jo.getString("error") + "}";
		}
	} catch (Exception e) {
	}
	return result;
  }
}
