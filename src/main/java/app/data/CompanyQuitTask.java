/*
 * Leaves the current company with a GET to company/quit that carries only the token. The company
 * id is taken from the Global application, not from the constructor argument, which is only
 * logged. On JSON status 1 it removes that company's employees and resets the application's
 * company id to "0". Whatever the outcome, it then deletes the cached Company and current User
 * entries from EntityStore.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeManager;

import org.json.JSONException;

import app.data2.HttpUtils;
import vo.Company;
import vo.User;

class CompanyQuitTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String companyId;


  CompanyQuitTask (ChatApiManager host, Handler handler, Boolean hasLoader, String hash, String companyId) {
    super(host, handler, hasLoader, hash);

    this.host = host;
    this.companyId = companyId;

  }


	@Override
	protected String request (String... value) {
		Logger.log(this, "quit: " + companyId);

		StringBuilder sb = new StringBuilder();
		sb.append(Logger.baseUrl);
		sb.append("company/quit?");
		// Only the token is sent; the companyId field appears in the log line above and nowhere
		// else.
		sb.append("token=");
		sb.append(Logger.getToken(ChatApiManager.activity));
	    Logger.log(this, Logger.baseUrl + "company/quit");
	    // This local shadows the field and is read before the request, so the deletes at the end
	    // still use the old id after setCompanyId("0") has run.
	    String companyId = ((Global)ChatApiManager.activity.getApplication()).getCompanyId();
	    String res = HttpUtils.httpGet(sb.toString());
		System.out.println(res);
		org.json.JSONObject jo = null;
		try {
			jo = new org.json.JSONObject(res);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


		String result = "";
		try {
			String status = jo.getString("status");
			if(status.equals("1")){
				result = "{state:quit_company,value:quit_company_success }";
				// Employees are removed before the id is reset, while companyId still names the
				// company being left.
				EmployeeManager.deleteCompanyEmployees((Global)(ChatApiManager.activity.getApplication()), companyId);
				((Global)(ChatApiManager.activity.getApplication())).setCompanyId("0");
			}else{
				result = "{state:quit_company,value:" + jo.getString("error") + " }";
			}
		} catch (Exception e) {
				Logger.log(this, e.toString());
				// Reached when jo is null because the reply was not JSON, or when status or error
				// is missing.
				result = "{state:quit_company,value:当前网络不可用，请检查您的网络设置 }";
			}
		// Runs on success and failure alike, so a failed quit also drops the cached company and
		// user.
		EntityStore.getInstance(ChatApiManager.activity).delete(Company.class, companyId);
		EntityStore.getInstance(ChatApiManager.activity).delete(User.class, ((Global)ChatApiManager.activity.getApplication()).getUserId());
		return result;
	}
  

}
