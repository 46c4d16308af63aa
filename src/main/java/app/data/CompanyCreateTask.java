/*
 * Asks the server to create a company under the given name, by a GET to auth/create with the
 * URL-encoded name and the session token, and turns the JSON reply into a state string for the
 * handler. When the reply carries result.company_id, that id is stored on the Global application
 * and employees are synced before the status is read. Status 1 and 2 also remove the cached
 * Company and current User entries from EntityStore; 3 and other values only change the returned
 * message.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.download.EmployeeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

import app.data2.HttpUtils;
import vo.Company;
import vo.User;

class CompanyCreateTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String companyName;


  CompanyCreateTask (ChatApiManager host, Handler handler, Boolean hasLoader, String hash, String companyName) {
    super(host, handler, hasLoader, hash);

    this.host = host;
    this.companyName = companyName;

  }

  @Override
  protected String request (String... value) {

    StringBuilder sb = new StringBuilder();
    sb.append(Logger.baseUrl);
    sb.append("auth/create?");
    sb.append("company=");
    try {
    	// UTF-8 is always supported by Java, so this catch is not reached in practice; if it were,
    	// the query would carry an empty company= value.
    	sb.append(URLEncoder.encode(companyName, "UTF-8"));
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
    sb.append("&token=");
    sb.append(Logger.getToken(host.activity));
    // The token value up to the next & is replaced with *** so the log never shows it.
    Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
    
    String res = HttpUtils.httpGet(sb.toString());
		System.out.println(res);
		org.json.JSONObject jo = null;
		// Stays empty when the reply has no result.company_id, and the Company delete below then
		// uses that empty id.
		String companyId = "";
		try {
			jo = new org.json.JSONObject(res);
			// A missing result object or company_id throws here, skipping both setCompanyId and
			// syncEmployees, while the status check below still runs on the parsed jo.
			companyId = jo.getJSONObject("result").getString("company_id");
			((Global)host.activity.getApplication()).setCompanyId(companyId);
			EmployeeManager.syncEmployees((Global)host.activity.getApplication());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Kept when jo is null (the reply was not JSON) or status is missing, because the
		// exception from getString is swallowed by the empty catch.
		String result = "{state:cteate_company,value:当前网络不可用，请检查您的网络设置 }";
		try {
			String status = jo.getString("status");
			if (status.equals("1")) {
				EntityStore.getInstance(host.activity).delete(Company.class, companyId);
				EntityStore.getInstance(host.activity).delete(User.class, ((Global)host.activity.getApplication()).getUserId());
				result = "{state:cteate_company,value:cteate_company_success }";
			} else if (status.equals("2")){
				EntityStore.getInstance(host.activity).delete(Company.class, companyId);
				EntityStore.getInstance(host.activity).delete(User.class, ((Global)host.activity.getApplication()).getUserId());
				result = "{state:cteate_company,value:加入企业成功 }";
			}else if (status.equals("3")){
				result = "{state:cteate_company,value:发送验证成功}";
			}else {
				// The server's error text is inserted as is between the braces.
				result = "{state:cteate_company,value:" + jo.getString("error") + " }";
			}
		} catch (Exception e) {
		}

	
		return result;
	}


}
