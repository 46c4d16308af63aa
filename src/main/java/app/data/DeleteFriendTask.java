/*
 * Sends a delete-friend request for one user id to the server over HTTP GET and turns the reply
 * into a brace-wrapped state/value string for the base task. When the status is "1", the buddy is
 * also removed through FriendSync. Whatever the outcome, the user is then removed from
 * EntityStore.
 */
package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.download.FriendSync;

import org.json.JSONException;
import org.json.JSONObject;

import vo.User;

class DeleteFriendTask extends BaseRequestTask {
	final ChatApiManager owner;
	private final String userId;

	DeleteFriendTask(ChatApiManager owner, Handler handler, Boolean minimal,
			String tag, String u) {
		super(owner, handler, minimal, tag);
		this.owner = owner;
		this.userId = u;
	}

	@Override
	protected String request(String... params) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(Logger.baseUrl);
		buffer.append("user/del_friend?");
		buffer.append("user_id=");
		buffer.append(this.userId);
		buffer.append("&token=");
		buffer.append(Logger.getToken(owner.activity));
		String qs = buffer.toString();
		// 日志中不输出token
		Logger.log(this, qs.substring(0, qs.indexOf("&token=")));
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
				// 从自己的朋友中删除
				FriendSync.deleteBuddy(
						(Global) (ChatApiManager.activity.getApplication()),
						userId);
				result = "{state:delfriend,value:del_friend_success}";
			} else {
				result = "{state:delfriend,value:" + s.getString("error") + "}";
			}
		} catch (Exception e) {
			// Any failure here is reported as the network-unavailable message. This includes a
			// body that could not be parsed, which leaves s null, and a missing field.
			result = "{state:delfriend,value:当前网络不可用，请检查您的网络设置}";
		}
		// 从缓存中删除该用户
		EntityStore.getInstance(ChatApiManager.activity).delete(User.class, userId);
		return result;
	}

}
