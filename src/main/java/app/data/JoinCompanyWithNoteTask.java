/*
 * Sends a request to join a company with an attached note and turns the reply into a state string.
 * request builds a GET URL from the company id, the URL-encoded note and the token, logs it with
 * the token masked, and parses the reply. Results reuse the addnotice state, so they read exactly
 * like the friend-note task's results: a success marker, the error text or a network-unavailable
 * fallback.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class JoinCompanyWithNoteTask extends BaseRequestTask {

	final ChatApiManager chatApiManager;
	
	private final String company_id; 
	private final String notice; 
	JoinCompanyWithNoteTask(ChatApiManager chatApiManager,Handler h, Boolean showProgress, String tip, String company_id,String notice) {
		super(chatApiManager, h, showProgress, tip);
		this.chatApiManager=chatApiManager;
		this.company_id = company_id;
		this.notice = notice;
	}

	@Override
	protected String request(String... params) {
		StringBuilder url =new StringBuilder();
		url.append(Logger.serverUrl);
		url.append("auth/join_2");
		url.append("?company_id=");
		url.append(company_id);
		url.append("&notice=");
		try {
			// The note is free text and is encoded; the company id is appended unencoded.
			url.append(URLEncoder.encode(notice, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// When UTF-8 encoding is unavailable, a space stands in so that the notice parameter
			// is still sent.
			url.append(" ");
			e.printStackTrace();
		}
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

		// Any exception below, including the one from a null object after a failed parse, leaves
		// this fallback in place.
		String result = "{state:addnotice,value:当前网络不可用，请检查您的网络设置}";
		try {
			if (object.getString("status").equals("1")) {
				result = "{state:addnotice,value:addnotice_success}";

			} else {
				result = "{state:addnotice,value:" + object.getString("error") + "}";
			}
		} catch (Exception e) {
		}

		return result;
	}

}
