/*
 * Runs a user search on the server using keywords, location, province, city, hot, sex and page
 * filters. It fills the caller's users list from the reply through owner.jsonParser and returns a
 * summary string with the page count and total count. The static ChatApiManager.syncing flag keeps
 * searches from overlapping: while it is set, a non-reload call just waits one second and returns
 * null.
 */
package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class UserSearchTask extends BaseRequestTask {
	final ChatApiManager owner;
	private final String keywords;
	private final String longitude;
	private final String province;
	private final String city;
	private final String hot;
	private final String sex;
	private final String page;
	private final boolean reload;
	private final ArrayList users;
	private final String latitude;

	UserSearchTask(ChatApiManager owner, Handler handler, Boolean minimal,
			String tag, boolean reload, ArrayList users, String k, String lng,
			String pr, String c, String h, String s, String p, String lat) {
		super(owner, handler, minimal, tag);
		this.owner = owner;
		this.reload = reload;
		this.users = users;
		this.keywords = k;
		this.longitude = lng;
		this.province = pr;
		this.city = c;
		this.hot = h;
		this.sex = s;
		this.page = p;
		this.latitude = lat;
	}

	@Override
	protected String request(String... params) {
		String pagecount = null, count = null;
		String result = null;
		// 正在同步且不是重新加载时，等待一秒后直接返回
		if (ChatApiManager.syncing && !(reload)) {
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			ChatApiManager.syncing = true;
			// The list is cleared before the request, so it stays empty until parsing finishes.
			users.clear();
			StringBuilder buffer = new StringBuilder();
			buffer.append(Logger.baseUrl);
			buffer.append("user/search?");
			buffer.append("keywords=");
			try {
				// Only the keywords are URL-encoded, as UTF-8; the other values are appended as
				// given.
				buffer.append(URLEncoder.encode(this.keywords, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			buffer.append("&long=");
			buffer.append(this.longitude);
			buffer.append("&province=");
			buffer.append(this.province);
			buffer.append("&city=");
			buffer.append(this.city);
			buffer.append("&hot=");
			buffer.append(this.hot);
			buffer.append("&sex=");
			buffer.append(this.sex);
			buffer.append("&page=");
			buffer.append(this.page);
			buffer.append("&lat=");
			buffer.append(this.latitude);
			buffer.append("&token=");
			buffer.append(Logger.getToken(ChatApiManager.activity));
			String qs = buffer.toString();

			String body = HttpUtils.httpGet(qs);
			System.out.println(body);

			JSONObject json = null;
			try {
				json = new JSONObject(body);
				count = json.getString("count");
				pagecount = json.getString("pagecount");
				String page = json.getString("page");
				// The page reported by the server goes into UserPageCache before the user list is
				// parsed.
				UserPageCache.getInstance(ChatApiManager.activity).setCurrentPage(page);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			// A cancelled task skips parsing and leaves the list empty, but still returns the
			// summary string.
			if (!cancelled) {
				owner.jsonParser.parseUserList(body, users);
			}
			// For example, pagecount "5" and count "48" give
			// "{state:getUserbyNet,page:5,count:48}". If the reply could not be parsed, both parts
			// read "null".
			result = "{state:getUserbyNet" + ",page:" + pagecount + ",count:"
					+ count + "}";
		}

		return result;
	}
}
