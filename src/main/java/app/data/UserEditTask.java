package app.data;

import android.os.Handler;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.cc.homepage.UserHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

import app.data2.HttpUtils;

/**
 * Edits a user field on the server. On success it mirrors the real name and saves the held user.
 */
class UserEditTask extends BaseRequestTask {

  final ChatApiManager host;
  private final String queryString;
  private final String fieldName;
  private final String fieldValue;

  UserEditTask (ChatApiManager host, Handler handler, Boolean showLoading, String hash, String queryString, String fieldName, String fieldValue) {
    super(host, handler, showLoading, hash);

    this.host = host;
    this.queryString = queryString;
    this.fieldName = fieldName;
    this.fieldValue = fieldValue;

  }

  @Override
  protected String request (String... value) {

    StringBuilder sb = new StringBuilder();
    sb.append(Logger.apiUrl);
    sb.append("user/edit?");
    // queryString must not be null. An empty queryString sends a single fieldName=value pair with
    // the value URL-encoded. Otherwise queryString is appended verbatim, as prepared.
    if(queryString.equals("")){
    	sb.append(fieldName + "=");
    	try {
			sb.append(URLEncoder.encode(fieldValue, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }else{
    	sb.append(queryString);
    }
    
    sb.append("&token=");
    sb.append(Logger.getToken(host.activity));
    Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
    
    String res = HttpUtils.httpGet(sb.toString());
    Logger.log(this, res);
    org.json.JSONObject jo = null;
	try {
		jo = new org.json.JSONObject(res);
	} catch (JSONException e1) {
		e1.printStackTrace();
	}

	// This default is kept when the reply is missing, is not JSON, or has no status.
	String result = "{state:personal_edit,value:当前网络不可用，请检查您的网络设置}";
	try {
		String status = jo.getString("status");
		if (status.equals("1")) {
			// fieldName is dereferenced here even when queryString was used, so it must not be
			// null. Only realname is copied onto the application.
			if(fieldName.equals("realname")){
				Global g = (Global)ChatApiManager.activity.getApplication();
				g.setRealName(fieldValue);
			}
			EntityStore.getInstance(ChatApiManager.activity).save(UserHolder.getInstance().getUser());
			
			result = "{state:personal_edit,value:success}";
		}else{
			result = "{state:personal_edit,value:" + jo.getString("error") + "}";
		}
	} catch (Exception e) {
	}
	return result;
  }
}
