/*
 * Lists a company's staff with search and pull-to-refresh paging, and adds a manage mode toggled
 * by the right button. Each toggle swaps in a new EmployeeListAdapter or EmployeeManageAdapter and
 * repoints dataList at that adapter's list. Paging treats page - 1 as the next page to request.
 * oldItemCount holds the row count before a request, and isRefresh tells onDataLoaded whether to
 * drop those rows or scroll past them. onDataLoaded also takes user_display results, which only
 * raise a toast on failure.
 */
package com.fennovel.cc.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.SearchResultCache;
import app.staff.EmployeeListAdapter;
import app.staff.EmployeeListHolder;
import app.staff.EmployeeManageAdapter;
import app.staff.ManageHolder;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import view.MyEditText;
import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PullToRefreshView;

public class CompanyEmployeeManageActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnItemClickListener,
		OnEditorActionListener,OnFooterRefreshListener, OnHeaderRefreshListener {

	@ViewInject(click="",id = R.id.main_pull_refresh_view)
	PullToRefreshView pullRefreshView;
	@ViewInject(click="",id = R.id.textView1hasnoresult)
	TextView noResultView;
	/**
	 * Always the list of the adapter currently set, reassigned whenever adapter changes; refresh,
	 * load-more and onDataLoaded all work on it.
	 */
	public ArrayList dataList;
	ListView listView;
	private BaseAdapter adapter;
	private String companyId;
	private int pageCount;
	public MyEditText searchEditText;
	private View footerView;
	/**
	 * Rows present before the pending request; read by onDataLoaded and then reset to 0.
	 */
	private int oldItemCount;
	private CompanyEmployeeManageHandler employeeListener;
	/**
	 * True while the manage adapter is shown; onClick flips it together with the button label.
	 */
	public Boolean isManageMode = false;

	int page = 2; // page - 1 为下一次要加载的页码
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyId = getIntent().getStringExtra("company_id");

		rightButton.setOnClickListener(this);
		initViews();

		EmployeeListAdapter eListAdapter = new EmployeeListAdapter(this,
				companyId, true);
		adapter = eListAdapter;
		dataList = ((EmployeeListAdapter) adapter).getEmployees();

		// Cached rows count as old, so the first refresh removes them from the front of dataList.
		oldItemCount = SearchResultCache.getInstance(this)
				.getResultsFor(companyId).size();
		// 缓存的加载
		page = SearchResultCache.getInstance(this).getPage() + 2;
		pageCount = SearchResultCache.getInstance(this).getPageCount();

		// With a cached getPage() of 0 and pageCount 1, page is 2 and 0 >= 1 fails, so the
		// pageCount == 1 check below is what turns footer loading off.
		if (page - 2 >= pageCount) {
			pullRefreshView.setNoFlashByFoot(true);
		}
		if (SearchResultCache.getInstance(this).getPageCount() == 1) {
			pullRefreshView.setNoFlashByFoot(true);
		}

		listView.setOnItemClickListener(this);
		footerView = LinearLayout.inflate(this, R.layout.getmore_latyout, null);
		titleText.setOnClickListener(this);

		listView.setAdapter(eListAdapter);
		listView.setOnScrollListener(this);

		searchEditText = (MyEditText) findViewById(R.id.myEditText1);
		searchEditText.searchField.setOnEditorActionListener(this);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("管理");

		employeeListener = new CompanyEmployeeManageHandler(this);
		if (eListAdapter.getEmployees().size() == 0) {
			pullRefreshView.startHeaderRefresh();
		}
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.company_employee_detail);
	}

	/**
	 * Must run before the list is used in onCreate, because listView is looked up here rather than
	 * injected.
	 */
	public void initViews() {
		listView = (ListView) findViewById(R.id.listView1);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
	}

	public void onDataLoaded(String value) {
		if (value == null) {
			pullRefreshView.resetFooter();
			pullRefreshView.resetHeader();
			return;
		} else {
			try {
				JSONObject json = new JSONObject(value);
				String state = json.getString("state");
				// getEmployee results carry the total page count; user_display results return
				// early after the toast check, leaving rows, page and spinners untouched.
				if (state.equals("getEmployee")) {
					pageCount = Integer.parseInt(json.getString("value"));
				}else if(state.equals("user_display")){
					Logger.log(this, "测试：" + json.getString("value"));
					if (!json.getString("value").equals("success")) {
						Toast.makeText(this, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				Logger.log(this, pageCount+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			


			// On refresh, drop the oldItemCount leading rows that predate page 1; on load-more,
			// jump to index oldItemCount, the first row after the old ones.
			if (oldItemCount != 0 && isRefresh) {
				for (int i = 0; i < oldItemCount; i++) {
					dataList.remove(0);
				}
				oldItemCount = 0;
				page = 2;
				adapter.notifyDataSetChanged();
			} else if (oldItemCount != 0 && !isRefresh) {
				adapter.notifyDataSetChanged();
				listView.setSelection(oldItemCount);
				oldItemCount = 0;
			}

			// 判断是否还有更多页可加载
			if (pageCount == page - 1 && pageCount >= 2) {
				footerView.findViewById(R.id.progressBar1).setVisibility(
						View.GONE);
				pullRefreshView.setNoFlashByFoot(true);
			} else if (pageCount == 1) {
				pullRefreshView.setNoFlashByFoot(true);
			} else {
				pullRefreshView.setNoFlashByFoot(false);
				page++;
				footerView.findViewById(R.id.textView1).setVisibility(
						View.VISIBLE);
				footerView.findViewById(R.id.progressBar1).setVisibility(
						View.GONE);
			}
			pullRefreshView.resetFooter();
			pullRefreshView.resetHeader();
			
			// Shows the no-result label whenever the current dataList is empty.
			if (dataList.size() == 0) {
				noResultView.setVisibility(View.VISIBLE);
			} else {
				noResultView.setVisibility(View.GONE);

			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	// 下载列表数据
	public void loadPage() {
		// Requests page (page - 1) with the current search text into dataList, with
		// employeeListener as the callback.
		ChatApiManager.getInstance(this)
				.loadEmployees(getClass().getName(), companyId,
						((page - 1) + ""),
						searchEditText.searchField.getText().toString(),
						dataList, false, true, employeeListener);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 最后一个项也在界面上时会执行的操作
		loadMore();
	}

	public void refresh() {
		 ChatApiManager.getInstance(this).cancelTask();
		isRefresh = true;
		// Setting page to 2 means page 1 counts as the last one loaded once this request
		// completes.
		page = 2;
		// Rows now in dataList are recorded so onDataLoaded removes them when page 1 arrives.
		oldItemCount = dataList.size();
		ChatApiManager.getInstance(this).loadEmployees(getClass().getName(),
				companyId, "1", searchEditText.searchField.getText()
						.toString(), dataList, false, true, employeeListener);

	}

	// 上拉加载更多数据
	public void loadMore() {
		 ChatApiManager.getInstance(this).cancelTask();
		isRefresh = false;
		// 获取listview现有的item数量
		oldItemCount = dataList.size();
		loadPage();
	}

	@Override
	public void onClick(View v) {
		if (v == titleText)
			listView.setSelection(0);
		else if (v == rightButton) {
			
			// Each toggle builds a new adapter, so dataList afterwards is that adapter's own list,
			// not the rows shown before.
			if (isManageMode) {
				EmployeeListAdapter eListAdapter = new EmployeeListAdapter(this,
						companyId, true);
				
				adapter = eListAdapter;

				listView.setAdapter(eListAdapter);
				dataList = ((EmployeeListAdapter) adapter).getEmployees();
				rightButton.setText("管理");
				isManageMode = false;
			} else {
				// The manage adapter also gets employeeListener, the same callback the load
				// requests use.
				EmployeeManageAdapter eManageAdapter = new EmployeeManageAdapter(
						this, companyId, employeeListener);
				
				adapter = eManageAdapter;

				listView.setAdapter(adapter);
				dataList = ((EmployeeManageAdapter) adapter).getEmployees();
				rightButton.setText("查看");
				isManageMode = true;
			}
			

			// An empty list after switching starts a header refresh to fill the new adapter.
			if (dataList.size() == 0) {
				toSearchFactory(null);
			}
		}
		super.onClick(v);
	}

	public void toSearchFactory(View v) {
		pullRefreshView.startHeaderRefresh();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		pullRefreshView.startHeaderRefresh();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// Returning false reports the editor action as not consumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String user_id;
		Intent intent = new Intent();
		try {
			// Rows from the list adapter carry an EmployeeListHolder; in manage mode the cast
			// throws and the catch reads the uid from the ManageHolder instead.
			EmployeeListHolder myView = (EmployeeListHolder) view.getTag();
			user_id = myView.uid;
			intent.putExtra("user_id", user_id);
		} catch (Exception e) {
			ManageHolder myView = (ManageHolder) view.getTag();
			user_id = myView.uid;
			intent.putExtra("user_id", user_id);
		}
		
		intent.putExtra("is_first", false);
		// is_employee is always true here, whichever adapter is shown.
		intent.putExtra("is_employee", true);

		intent.setClass(this, PersonalActivity.class);
		this.startActivity(intent, this.getClass().getName());

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
