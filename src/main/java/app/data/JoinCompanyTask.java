/*
 * Asks the server to let the current user join a company, sending the company id, user id and
 * token over HTTP GET, and turns the JSON reply into a state/value string. Status "1" means
 * joined: the company id is stored on the application object and employees are synced. Status "2"
 * means a verification request was sent. Any other status returns the server's error text.
 * Afterwards the company and the current user are always removed from EntityStore.
 */
package app.data;

import android.os.Handler;

import app.data2.HttpUtils;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeManager;

import org.json.JSONException;
import org.json.JSONObject;

import vo.Company;
import vo.User;

class JoinCompanyTask extends BaseRequestTask {
	final ChatApiManager owner;
	private final String companyId;

	JoinCompanyTask(ChatApiManager owner, Handler handler, Boolean minimal, String tag, String companyId) {
		super(owner, handler, minimal, tag);
		this.owner = owner;
		this.companyId = companyId;
	}

	@Override
	protected String request(String... params) {

		StringBuilder buffer = new StringBuilder();
		buffer.append(Logger.baseUrl);

		buffer.append("auth/join?");

		buffer.append("company_id=");
		buffer.append(companyId);
		buffer.append("&user_id=");
		buffer.append(Logger.getUserId(owner.activity));
		buffer.append("&token=");
		buffer.append(Logger.getToken(owner.activity));
		String qs = buffer.toString();
		// 日志中不输出token
		Logger.log(JoinCompanyTask.this, qs.substring(0, qs.indexOf("&token=")));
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
			// Statuses are checked in order: "1", then "2", then anything else. A body that failed
			// to parse leaves s null and ends in the catch below.
			if (s.getString("status").equals("1")) {
				((Global) (owner.activity.getApplication())).setCompanyId(companyId);
				EmployeeManager.syncEmployees((Global) (owner.activity.getApplication()));
				result = "{state:join_conpany,value:join_company_success}";
			} else {
				if (s.getString("status").equals("2")) {
					result = "{state:join_conpany,value:发送验证成功}";
				}else{
					result = "{state:join_conpany,value:" + s.getString("error") + "}";
				}
				
			}
		} catch (Exception e) {
			Logger.log(this, "e:" + e.toString());
			result = "{state:join_conpany,value:当前网络不可用，请检查您的网络设置}";

		}
		// 从缓存中移除该公司和当前用户
		EntityStore.getInstance(owner.activity).delete(Company.class, companyId);
		EntityStore.getInstance(owner.activity).delete(User.class, ((Global) (owner.activity.getApplication())).getUserId());
		return result;
	}

}
