/*
 * Reports coordinates for one user with a GET to user/coord carrying user_id, lang, lat and the
 * token, and returns the server's raw reply text instead of a state string.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import org.json.JSONException;

import app.data2.HttpUtils;

class CoordUploadTask extends BaseRequestTask {

  final ChatApiManager host;


  private final String userId, lang, latitude;

  /**
   * Uses the base constructor without a showLoading flag.
   */
  CoordUploadTask (ChatApiManager host, Handler messageHandler, String taskId,
	String userId, String lang, String latitude) {
	super(host, messageHandler, taskId);
	this.host = host;
	this.userId = userId;
	this.lang = lang;
	this.latitude = latitude;


  }

  @Override
  protected String request (String... value) {

    StringBuilder sb = new StringBuilder();
    sb.append(Logger.baseUrl);
    sb.append("user/coord?");
    // The query begins "user/coord?&user_id=", so an empty pair comes first after the ?.
    sb.append("&user_id=");
    sb.append(userId);
    sb.append("&lang=");
    sb.append(lang);
    sb.append("&lat=");
    sb.append(latitude);
    sb.append("&token=");
    sb.append(Logger.getToken(host.activity));

    Logger.log(this, "发送地理坐标");
    Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
    
    String res = HttpUtils.httpGet(sb.toString());
		System.out.println(res);
		org.json.JSONObject jo = null;
		try {
			jo = new org.json.JSONObject(res);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Returned unchanged, even when it could not be parsed as JSON.
		return res;
	}
  

}
