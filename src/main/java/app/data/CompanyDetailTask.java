/*
 * Makes sure a current Company record for one id exists. It loads the cached entry from
 * EntityStore and calls company/detail only when nothing is cached, refresh is set or
 * Logger.isOutdated reports the stored update date as old. The reply goes to the shared
 * jsonParser.parseCompany, which fills a new Company. The returned state carries no company data.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.data2.HttpUtils;
import vo.Company;

class CompanyDetailTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String companyId;
  private final Boolean refresh;


  CompanyDetailTask (ChatApiManager host, Handler handler, Boolean showLoading, String hash, String companyId, Boolean refresh) {
    super(host, handler, showLoading, hash);

    this.host = host;
    this.companyId = companyId;
    this.refresh = refresh;

  }

  @Override
  protected String request (String... value) {
    Company company = null;
    company = (Company) EntityStore.getInstance(host.activity).load(Company.class, companyId);
    // The null check comes first so getUpdatadate is never called on a missing record; refresh is
    // unboxed, so it must not be null when a cached company exists.
    if(company == null || this.refresh || Logger.isOutdated(company.getUpdatadate())){
	    StringBuilder sb = new StringBuilder();
	    sb.append(Logger.apiUrl);
	    sb.append("company/detail?");
	    sb.append("company_id=");
	    sb.append(companyId);
	    sb.append("&token=");
	    sb.append(Logger.getToken(host.activity));
	    Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
	    String res = HttpUtils.httpGet(sb.toString());
	    Logger.log(this, res);
	    Company result = new Company();
	    if(!this.host.jsonParser.parseCompany(res, result)){
	        JSONObject jo;
			try {
				jo = new org.json.JSONObject(res);
				String error = jo.getString("error");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	    }
	  }

	  // Returned on every path, whether or not the network was used or parsing succeeded.
	  return "{state:company_get}";
  }
  

}
