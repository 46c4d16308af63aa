/*
 * Searches companies by keyword, region, industry, hot flag and page, and fills the shared results
 * list with the parsed entries. Before the request it clears results and removes from EntityStore
 * every stored company except the user's own. It polls briefly for a live location, then sends
 * either Logger's current coordinates or those saved in settings. The reply's pagecount is
 * returned in a getfactory state; when the reply is not JSON, or the task is cancelled, an
 * empty-result Message goes to the handler directly.
 */
package app.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import util.Logger;

import com.fennovel.cclib.Global;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

import app.data2.HttpUtils;

class CompanySearchTask extends BaseRequestTask {

  /**
   * Shared with the caller, cleared at the start and then replaced by what parseFactoryList
   * returns.
   */
  ArrayList results;

  final ChatApiManager host;
  private final String keyword, longitude, province, city, hot, industry, subIndustry, page;


  CompanySearchTask (ChatApiManager host, Handler messageHandler, Boolean showLoading,
	String taskId, ArrayList results,
	String keyword, String longitude, String province, String city, String hot, String industry, String subIndustry, String page) {
	super(host, messageHandler, showLoading, taskId);
	this.host = host;
	this.keyword = keyword;
	this.longitude = longitude;
	this.province = province;
	this.city = city;
	this.hot = hot;
	this.industry = industry;
	this.subIndustry = subIndustry;
	this.page = page;
	this.results = results;
	

  }

  @Override
  protected String request (String... value) {
      // Cleared first so a failed search leaves the list empty instead of still holding the
      // previous page.
      results.clear();   
	  String companyId = ((Global)ChatApiManager.activity.getApplication()).getCompanyId();
	  EntityStore.getInstance(ChatApiManager.activity).deleteOtherCompanies(companyId);
	  StringBuilder sb = new StringBuilder();
	  sb.append(Logger.baseUrl);
	  sb.append("company/search?");
	  sb.append("keywords=");
	  try {
		  String kw = "";
		  // Any exception while encoding, including a null keyword, leaves kw empty, so keywords=
		  // is sent blank.
		  try{
			  kw = URLEncoder.encode(keyword, "UTF-8");
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		  sb.append(kw);
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  sb.append("&token=");
	  sb.append(Logger.getToken(host.activity));
		

	  // The saved lon and lat strings are the fallback when no live fix arrives in time.
	  String str = host.settings.getValue("lon");
	  String lat = host.settings.getValue("lat");
	  // i counts 50 ms sleeps; the loop stops when Logger.longitude is non-zero and the longitude
	  // argument differs from the saved lon, or after 31 sleeps with i ending at 31, about 1.55 s.
	  int i;
	  // wait briefly for a location fix before falling back to the stored coordinates
	  for(i = 0; (Logger.longitude == 0.0 || this.longitude.equals(str)) && i <= 30; i++){
		  try {
			Thread.sleep(50);
		  } catch (InterruptedException e) {
			e.printStackTrace();
		  }

	  }
	  
	  sb.append("&long=");
	  // i >= 30 means the wait ran out, so the saved values are used; for example, a fix after 5
	  // sleeps leaves i at 5 and the live Logger.longitude is sent.
	  if(i >= 30){
		  sb.append(str);
	  }else{
		  sb.append(Logger.longitude);
	  }

	  sb.append("&province=");
	  sb.append(province);
	  sb.append("&city=");
	  sb.append(city);
	  sb.append("&hot=");
	  sb.append(hot);
	  sb.append("&indus=");
	  sb.append(industry);
	  sb.append("&indus2=");
	  sb.append(subIndustry);
	  sb.append("&page=");
	  sb.append(page);

	  sb.append("&lat=");
	  // The same i test as for long keeps latitude and longitude from the same source.
	  if(i >= 30){
		  sb.append(lat);
	  }else{
		  sb.append(Logger.latitude);
	  }
	  
	  Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
	  String res = HttpUtils.httpGet(sb.toString());
		System.out.println(res);
		org.json.JSONObject jo;
		try {
			jo = new org.json.JSONObject(res);
		} catch (JSONException e1) {
			// A reply that is not JSON ends the task here with an empty-result message and a null
			// return.
			Bundle b = new Bundle();
			b.putString("result", "");
			Message m = new Message();
			m.setData(b);
			Logger.log(this, "handler发送--------------------------");
			handler.sendMessage(m);	
			return null;
		}

		// Stays "1" when the reply has no pagecount.
		String pageCount = "1";
		try {
			pageCount = jo.getString("pagecount");
		} catch (JSONException e1) {
			
		}
		

		if(!cancelled){
			// The field is replaced by the parser's return value; the caller's original list only
			// shows the entries if the parser fills and returns that same list.
			results = host.jsonParser.parseFactoryList(res, results);
		}else{
			// On cancellation the handler still gets an empty-result message, and the getfactory
			// state is returned below as well.
			Bundle b = new Bundle();
			b.putString("result", "");
			Message m = new Message();
			m.setData(b);
			Logger.log(this, "handler发送--------------------------");
			handler.sendMessage(m);
		}
		
		String result = "";

		result = "{state:getfactory,value:" + pageCount + "}";

		Logger.log(this, "最后result: " + result);
		return result;
	}
  

}
