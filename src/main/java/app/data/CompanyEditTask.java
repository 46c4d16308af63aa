/*
 * Sends one company edit to company/edit, followed by the token and company_id. The edit is either
 * a single key=value pair built from key and the URL-encoded value, or a caller-prepared
 * queryString appended as is. The result is a company_edit state string: success on status 1, the
 * server's error text otherwise, and the network-unavailable message when the reply can't be
 * parsed or has no status.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

import app.data2.HttpUtils;

class CompanyEditTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String queryString, companyId, key, value;

  CompanyEditTask(ChatApiManager host, Handler handler, Boolean showLoading, String hash, String queryString, String key, String value, String companyId) {
    super(host, handler, showLoading, hash);

    this.host = host;
    this.queryString = queryString;
    this.key = key;
    this.value = value;
    this.companyId = companyId;

  }

  @Override
  protected String request (String... value) {

    StringBuilder sb = new StringBuilder();
    sb.append(Logger.apiUrl);
    sb.append("company/edit?");
    // A null or empty queryString selects single-pair mode; for example key "name" and value "A B"
    // give "name=A+B".
    if(queryString == null || queryString.equals("")){
    	sb.append(key + "=");

    	try {
			// this.value is needed because the varargs parameter value shadows the field.
			sb.append(URLEncoder.encode(this.value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }else{
    	sb.append(queryString);
    }

    sb.append("&token=");
    sb.append(Logger.getToken(host.activity));
    // company_id is appended last in both modes, so a queryString should not carry its own
    // company_id.
    sb.append("&company_id=");
    sb.append(companyId);

    Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
    String res = HttpUtils.httpGet(sb.toString());
    Logger.log(this, res);
    org.json.JSONObject jo = null;
	try {
		jo = new org.json.JSONObject(res);
	} catch (JSONException e1) {
		e1.printStackTrace();
	}

	// Kept when jo is null or lacks status, since the resulting exception is swallowed below.
	String result = "{state:company_edit,value:当前网络不可用，请检查您的网络设置}";
	try {
		String status = jo.getString("status");
		if (status.equals("1")) {
			result = "{state:company_edit,value:success}";
		}else{
			result = "{state:company_edit,value:" + jo.getString("error") + "}";
		}
	} catch (Exception e) {
	}
	return result;
  }
}
