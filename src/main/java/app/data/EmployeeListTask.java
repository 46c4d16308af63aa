/*
 * Fetches one page of a company's employees, optionally filtered by keywords, and has
 * jsonParser.parseEmployeeList put them into the shared employees list, passing refresh along. The
 * host's syncing flag marks a running fetch: this task waits once if the flag is set, then sets it
 * itself. The page count from the parser is stored in SearchResultCache and returned in a
 * getEmployee state.
 */
package app.data;

import android.os.Handler;

import util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.data2.HttpUtils;

class EmployeeListTask extends BaseRequestTask {

	final ChatApiManager host;

	private final String companyId, page, keywords;
	private final ArrayList employees;
	private final Boolean refresh;

	EmployeeListTask(ChatApiManager host, Handler messageHandler, Boolean showLoading, String taskId, String companyId,
			String page, String keywords, ArrayList employees, Boolean refresh) {
		super(host, messageHandler, showLoading, taskId);
		this.host = host;
		this.companyId = companyId;
		this.page = page;
		this.keywords = keywords;
		this.employees = employees;
		this.refresh = refresh;

	}

	@Override
	protected String request(String... value) {
		// give a running sync a moment before starting this one
		if (host.syncing) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Set whether or not the earlier sync has finished, after at most one 1000 ms wait;
		// nothing in this method clears it.
		host.syncing = true;
		StringBuilder sb = new StringBuilder();
		sb.append(Logger.apiUrl);
		sb.append("company/employee?");
		sb.append("company_id=");
		sb.append(companyId);
		sb.append("&page=");
		sb.append(page);
		sb.append("&keywords=");
		try {
			// A null keywords value makes encode throw, which is caught here and leaves keywords=
			// blank.
			sb.append(URLEncoder.encode(keywords, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("&token=");
		sb.append(Logger.getToken(host.activity));
		Logger.log(this, sb.toString().replaceAll("token=[^&]*", "token=***"));
		String res = HttpUtils.httpGet(sb.toString());
		if(res.equals("false")){
		}

		// Stays "0" when the task is cancelled, and SearchResultCache is then left unchanged.
		String pageCount = "0";
		if (!cancelled) {
			pageCount = host.jsonParser.parseEmployeeList(res, employees, refresh);
			// parseInt throws NumberFormatException if the parser returns a non-numeric count, and
			// that is not caught here.
			SearchResultCache.getInstance(host.activity).setPageCount(Integer.parseInt(pageCount));
		}

		String result = "{state:getEmployee,value:" + pageCount + "}";
		Logger.log(this, res);
		return result;
	}

}
