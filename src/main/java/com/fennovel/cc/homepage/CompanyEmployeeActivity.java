/*
 * Shows a company's staff in a pull-to-refresh list with a search box, paging through results from
 * ChatApiManager. onCreate seeds the adapter and paging counters from SearchResultCache and starts
 * a header refresh when the list is empty. Pulling down calls refresh() and pulling up calls
 * loadMore(); both record the current row count in newItemCount and set isRefresh before
 * requesting. onDataLoaded then uses those two values to drop stale rows or keep the scroll
 * position, advances page and turns footer loading on or off.
 */
package com.fennovel.cc.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.data.ChatApiManager;
import app.data.SearchResultCache;
import app.staff.EmployeeListAdapter;
import app.staff.EmployeeListHolder;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cclib.Global;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import view.MyEditText;
import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PullToRefreshView;

public class CompanyEmployeeActivity extends BaseActivity implements TextWatcher,OnClickListener,OnScrollListener,OnItemClickListener,OnEditorActionListener,OnFooterRefreshListener,OnHeaderRefreshListener{
	/**
	 * Passed as the callback to every loadEmployees call; built with this activity in onCreate.
	 */
	CompanyEmployeeHandler employeeListener;
	EmployeeListAdapter employeeAdapter;
	@ViewInject(click="",id = R.id.main_pull_refresh_view)PullToRefreshView pullRefreshView;
    @ViewInject(click="",id = R.id.listView1)ListView listView;
    @ViewInject(click="",id = R.id.textView1hasnoresult)TextView noResultView;
    public MyEditText searchEditText;
    private String companyId;
    private int pageCount;
	/**
	 * Row count before the pending request; onDataLoaded uses it either to remove that many
	 * leading rows after a refresh or to scroll past them after a load-more, then resets it to 0.
	 */
	int newItemCount = 0;
	public Boolean isRefresh = true;
	int page = 0; // page - 1 为下一次要加载的页码
	/**
	 * True when the shown company id equals the app's own company id; passed to the adapter and to
	 * PersonalActivity.
	 */
	private boolean isEmployee = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		companyId = i.getStringExtra("company_id");
		
		// 查看您所查看的用户是否是您自己的公司员工，如果是有些控件应该显示和隐藏
		if (companyId.equals(((Global) getApplication()).getCompanyId())) {
			isEmployee = true;
		} else {
			isEmployee = false;
		}
		
		
		employeeAdapter = new EmployeeListAdapter(this, companyId,isEmployee);
		// Rows restored from the cache count as old, so the first successful refresh removes them
		// from the front of the list.
		newItemCount = SearchResultCache.getInstance(this).getResultsFor(companyId).size();
		if (SearchResultCache.getInstance(this).getPageCount()==1) {
			pullRefreshView.setNoFlashByFoot(true);
		}
		
        listView.setOnItemClickListener(this);
        titleText.setOnClickListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setOnHeaderRefreshListener(this);
        
       listView.setAdapter(employeeAdapter);
       listView.setOnScrollListener(this);
		
        searchEditText = (MyEditText) findViewById(R.id.myEditText1);
		searchEditText.searchField.addTextChangedListener(this);
		searchEditText.searchField.setOnEditorActionListener(this);
        
		employeeListener = new CompanyEmployeeHandler(this);
		//缓存的加载
		page=SearchResultCache.getInstance(this).getPage()+2;
		pageCount = SearchResultCache.getInstance(this).getPageCount();
		Logger.log(this, "page: "+page);
		Logger.log(this, "pagecount: "+pageCount);
		Logger.log(this, "赋值: "+"page: " + page + "pagecount: "+pageCount);
		if (page-2>=pageCount) {
			pullRefreshView.setNoFlashByFoot(true);
		}
		// An empty list after restoring the cache triggers a header refresh, which reaches
		// refresh() through onHeaderRefresh.
		if (employeeAdapter.getEmployees().size() == 0) {
			pullRefreshView.startHeaderRefresh();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.company_employee_detail);
	}
	public void loadEmployees (){
		// Requests page (page - 1) with the current search text, passing the adapter's own
		// employee list.
		ChatApiManager.getInstance(this).loadEmployees(getClass().getName(), companyId, ((page - 1) + ""), searchEditText.searchField.getText().toString(), employeeAdapter.getEmployees(), false, false, employeeListener);
	}
	public void onDataLoaded(String value) {
		// A null result only stops both spinners; the list, page and pageCount stay as they were.
		if (value == null) {
			pullRefreshView.resetFooter();
			pullRefreshView.resetHeader();
			return;
		}else {
			try {
				JSONObject json = new JSONObject(value);
				json.getString("state");
				// The total page count comes from the value field; a parse error leaves the
				// previous pageCount in place and the method carries on.
				pageCount = Integer.parseInt(json.getString("value"));
				Logger.log(this, "page: "+pageCount);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Logger.log(this, " page: "+page+ "pagecount: "+pageCount);
			// After a refresh the first newItemCount rows are the old ones and are removed; after
			// a load-more the list jumps to index newItemCount, the first row past the old ones.
			if (newItemCount != 0 && isRefresh) {
				
				for (int i = 0; i < newItemCount; i++) {
					employeeAdapter.getEmployees().remove(0);
				}
				newItemCount = 0;
				page = 2;
				employeeAdapter.notifyDataSetChanged();
			} else if (newItemCount != 0 && !isRefresh) {
				employeeAdapter.notifyDataSetChanged();
				listView.setSelection(newItemCount);
				newItemCount = 0;
			}
		
			// 判断是否还有更多页可加载
			if (pageCount==page-1&&pageCount>=2) {
				pullRefreshView.setNoFlashByFoot(true);
			} else if(pageCount==1){
				Logger.log(this, "执行");
				pullRefreshView.setNoFlashByFoot(true);
			}else{
				pullRefreshView.setNoFlashByFoot(false);
				page++;
			}
			pullRefreshView.resetFooter();
			pullRefreshView.resetHeader();
			
			
			// The no-result label shows whenever the list is empty after a load, such as a search
			// with no matches.
			if (employeeAdapter.getEmployees().size() == 0) {
				noResultView.setVisibility(View.VISIBLE);
			} else {
				noResultView.setVisibility(View.GONE);

			}

			employeeAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	public void refresh() {
		 ChatApiManager.getInstance(this).cancelTask();
		isRefresh = true;
		// Setting page to 2 means that once page 1 arrives, onDataLoaded treats it as the last
		// page loaded.
		page = 2;

		// The current rows are recorded so onDataLoaded can drop them once page 1 arrives.
		newItemCount = employeeAdapter.getEmployees().size();

		ChatApiManager.getInstance(this).loadEmployees(getClass().getName(),
				companyId, "1", searchEditText.searchField.getText()
						.toString(), employeeAdapter.getEmployees(), false,
				false, employeeListener);

	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 最后一个项也在界面上时会执行的操作
		loadMore();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	public void loadMore() {
		 ChatApiManager.getInstance(this).cancelTask();
		isRefresh = false;
		// Recorded so onDataLoaded can scroll to the first row past the existing ones.
		newItemCount = employeeAdapter.getEmployees().size();
		loadEmployees();
	}
    @Override
    public void onClick(View v) {
    	// Tapping the title scrolls the list back to the top before the base class handles the
    	// click.
    	if(v==titleText)
    		listView.setSelection(0);
    	super.onClick(v);
    }
	
	
	public void toSearchFactory(View v)
	{
		// Starts the same header refresh as a pull-down, reloading page 1 with the current search
		// text, then hides the soft keyboard.
		pullRefreshView.startHeaderRefresh();
		InputMethodManager imm = (InputMethodManager)  this.
				getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		pullRefreshView.startHeaderRefresh();
		InputMethodManager imm = (InputMethodManager)  this.
				getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// Returning true marks the editor action as handled.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row's tag holds its EmployeeListHolder, whose uid picks the profile to open.
		EmployeeListHolder myView = (EmployeeListHolder) view.getTag();
		Intent intent = new Intent();
		intent.putExtra("is_first", false);
		intent.putExtra("user_id", myView.uid);
		if (isEmployee) {
			intent.putExtra("is_employee", true);
		} else {
			intent.putExtra("is_employee", false);
		}
		intent.setClass(this, PersonalActivity.class);
		this.startActivity(intent, this.getClass().getName());
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
