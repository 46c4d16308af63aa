/*
 * Answers a friend request on the server and reports the outcome as a confirm_friend state string.
 * request builds a GET URL from the friend id, answer type and token, logs it with the token
 * masked, and parses the JSON reply. When status is "1", the requesting User is deleted from the
 * local EntityStore. The stored notice id is echoed in every result except the fallback.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import app.data2.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vo.User;

class ConfirmFriendTask extends BaseRequestTask {
	final ChatApiManager chatApiManager;
	private final String id, type, n_id;
	ConfirmFriendTask(ChatApiManager chatApiManager,
			Handler h, Boolean showProgress, String tip, String id,
			String type, String n_id) {
		super(chatApiManager, h, showProgress, tip);
		this.chatApiManager=chatApiManager;
		this.id = id;
		this.type = type;
		this.n_id = n_id;
	}

	@Override
	protected String request(String... params) {
		StringBuilder url = new StringBuilder();
		url.append(Logger.serverUrl);
		url.append("user/confirm_friend");
		url.append("?friend_id=");
		url.append(id);
		url.append("&type=");
		url.append(type);
		url.append("&token=");
		url.append(Logger.getToken(ChatApiManager.activity));
		// The token value up to the next '&' is replaced by *** before logging.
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
		String result = "{state:confirm_friend,value:当前网络不可用，请检查您的网络设置,n_id:\"\"}";
		try {
			if (object.getString("status").equals("1")) {
				// 在本地删除好友请求的用户对象
				EntityStore.getInstance(ChatApiManager.activity).delete(User.class, id);
				result = "{state:confirm_friend,value:confirm_friend_success,n_id:"
						+ this.n_id + "}";

			} else {
				result = "{state:confirm_friend,value:" + object.getString("error") + ",n_id:" + this.n_id + "}";
			}
		} catch (Exception e) {
		}

		return result;
	}

}
