/*
 * Confirms or answers a company join request on the server and reports the outcome as a
 * confirm_company state string. The constructor keeps the company id, user id, answer type and a
 * notice id; the notice id is only echoed back in the result. request sends a GET with the token,
 * logs the URL with the token masked, and parses the reply. On success it also deletes the
 * matching Company from the local EntityStore.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vo.Company;

class ConfirmCompanyTask extends BaseRequestTask {
	final ChatApiManager chatApiManager;
	
	private final String id, user_id, type, n_id;
	
	
	ConfirmCompanyTask(ChatApiManager chatApiManager,
			Handler h, Boolean showProgress, String tip, String id,String user_id,
			String type, String n_id) {
		super(chatApiManager, h, showProgress, tip);
		this.chatApiManager=chatApiManager;
		this.id = id;
		this.user_id = user_id;
		this.type = type;
		this.n_id = n_id;
	}

	@Override
	protected String request(String... params) {
		StringBuilder url = new StringBuilder();
		url.append(Logger.serverUrl);
		url.append("auth/confirm_join_company");
		url.append("?company_id=");
		url.append(id);
		url.append("&user_id=");
		url.append(user_id);
		url.append("&type=");
		url.append(type);
		url.append("&token=");
		url.append(Logger.getToken(ChatApiManager.activity));
		// Only the token value is hidden; the other parameters are logged as sent.
		Logger.log(this, url.toString().replaceAll("token=[^&]*", "token=***"));
		String content = HttpUtils.httpGet(url.toString());
		Logger.log(this, content);
		JSONObject object = null;
		try {
			object = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 处理返回的数据
		String result = "{state:confirm_company,value:当前网络不可用，请检查您的网络设置,n_id:\"\"}";
		try {
			if (object.getString("status").equals("1")) {
				// 在本地删除加入请求的公司对象
				EntityStore.getInstance(ChatApiManager.activity).delete(Company.class, id);
				result = "{state:confirm_company,value:confirm_company_success,n_id:"
						+ this.n_id + "}";

			} else {
				// Both success and server-error results carry this task's n_id.
				result = "{state:confirm_company,value:" + object.getString("error") + ",n_id:" + this.n_id + "}";
			}
		} catch (Exception e) {
		}

		return result;
	}

}
