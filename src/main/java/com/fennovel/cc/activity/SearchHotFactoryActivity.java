/*
 * Searches companies by keyword, location, area, sub-area and job filters and pages the results in
 * a pull-to-refresh list. setContentView wires the views, takes the list adapter from the shared
 * SelectionState, restores the saved page position and page total from it, and starts a header
 * refresh. Each refresh or reload calls searchCompanies with the current filters and
 * searchCallback. onDataLoaded appends SelectionState's items to the adapter and reads the page
 * total from "value". On a header refresh it then removes the items shown before. Finally it
 * decides whether the footer may load more and stores the page position back in SelectionState.
 * The area and job panels set the filter fields and then start a header refresh.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.data.ChatApiManager;
import app.data.SelectionState;
import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.qy.adapter.AreaAdapter;
import com.qy.adapter.AreaViewHolder;
import com.qy.adapter.FactoryAdapter;
import com.qy.adapter.FactoryViewHolder;
import com.qy.adapter.ProvinceAdapter;
import com.qy.adapter.ProvinceViewHolder;

import org.json.JSONObject;

import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PopupMenuHelper;
import view.PullToRefreshView;

public class SearchHotFactoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnFooterRefreshListener,
		OnHeaderRefreshListener {
	String keyword = "", tag = "", areaId = "", subAreaId = "", industryId = "",
			filterText = "";
	String sortOrder = "", jobKeyword = "", jobCategory = "";
	/**
	 * jobSelected is true once a top-level job row has been picked and the job list shows its
	 * sub-items.
	 */
	Boolean hasCompanyFlag = false, jobSelected = false;
	/**
	 * Stays one ahead of the next page to fetch: a footer refresh requests currentPage - 1, and
	 * onDataLoaded advances it after each page that is not the last.
	 */
	int currentPage = 2;
	/**
	 * previousCount is the adapter's size when a refresh started, so onDataLoaded can tell old
	 * rows from new; pageCount is the page total read from the response's "value".
	 */
	private int previousCount, pageCount;
	TextView emptyView;

	private LinearLayout areaLayout, jobLayout;
	private PullToRefreshView refreshView;
	private SearchHotFactoryHandler searchCallback;
	private ListView areaListView, subAreaListView, jobListView, mainListView;
	FactoryAdapter mainAdapter;
	private ProvinceAdapter areaAdapter, subAreaAdapter;

	PopupWindow moreSearchPopup;

	private AreaAdapter jobAdapter;

	private boolean headerRefreshing;

	public void resetTabBackgrounds() {
		findViewById(R.id.button1)
				.setBackgroundResource(R.drawable.search_person_selector);
		findViewById(R.id.button2)
				.setBackgroundResource(R.drawable.search_person_right_selector);
	}

	public void onDataLoaded(String result) {
		// A null result only stops the refresh animations and leaves the list unchanged.
		if (result == null) {
			refreshView.resetHeader();
			refreshView.resetFooter();
			Logger.log(this, "null把更新消掉了");
		} else {

			// New rows are added after the old ones; the same SelectionState item list is also
			// passed to each searchCompanies call.
			mainAdapter.getFactories().addAll(
					SelectionState.getInstance(this).getItems());

			String count = "";
			try {
				JSONObject object = new JSONObject(result);
				Logger.log(this, "测试state:" + object.getString("state"));
				count = object.getString("value");
				Logger.log(this, "测试value:" + count);
			} catch (Exception e) {
			}
			try {
				// A missing or non-numeric value leaves pageCount at its previous value.
				pageCount = Integer.parseInt(count);
			} catch (Exception e) {
			}

			// Saves the last requested page and the page total in SelectionState so setContentView
			// can restore the paging position when the screen is opened again.
			SelectionState.getInstance(this).setCity(currentPage - 1);
			SelectionState.getInstance(this).setIndustry(pageCount);

			if (mainAdapter.getCount() == 0) {
				Logger.log(this, "执行");
				emptyView.setVisibility(View.VISIBLE);
			} else if (mainAdapter.getCount() != 0) {
				emptyView.setVisibility(View.GONE);
			}

			// A header refresh drops the items that were shown before it
			if (previousCount != 0 && headerRefreshing) {
				// With 10 old rows and 10 new ones appended, removing index 0 ten times leaves
				// only the 10 new rows; currentPage returns to 2 because page "1" was just loaded.
				for (int i = 0; i < previousCount; i++) {
					try {
						mainAdapter.getFactories().remove(0);
					} catch (Exception e) {
					}

				}

				previousCount = 0;
				currentPage = 2;
				mainAdapter.notifyDataSetChanged();
			} else if (previousCount != 0 && !headerRefreshing) {

				mainAdapter.notifyDataSetChanged();
				// A footer load keeps every row and scrolls to the first new one; with 10 old rows
				// that is position 10.
				mainListView.setSelection(previousCount);

				previousCount = 0;
			}
			// With pageCount 3: after the header load currentPage goes from 2 to 3; the footer
			// then asks for page 2 and currentPage becomes 4; it next asks for page 3, 3 == 4 - 1
			// holds, and footer loading is turned off.
			if (pageCount == currentPage - 1 && pageCount >= 2) {
				refreshView.setNoFlashByFoot(true);
			} else if (pageCount == 1) {
				refreshView.setNoFlashByFoot(true);
			} else {
				currentPage++;
				refreshView.setNoFlashByFoot(false);
			}

			refreshView.resetHeader();
			refreshView.resetFooter();
			mainAdapter.notifyDataSetChanged();
			if (mainAdapter.getFactories().size() == 0)
				emptyView.setVisibility(View.VISIBLE);
			else
				emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Location is requested only when latitude is still 0; this request still sends the
		// current coordinates.
		if (Logger.latitude == 0) {
			Logger.log(this, "拿位置");
			requestLocation();
		}
		Logger.log(this, "下拉刷新");

		resetTabBackgrounds();
		headerRefreshing = true;
		previousCount = mainAdapter.getFactories().size();

		Logger.log(this, "keywords: " + keyword);
		// Any search still running is cancelled so its response cannot land after this one.
		ChatApiManager.getInstance(this).cancelTask();
		ChatApiManager.getInstance(this).searchCompanies(
				this.getClass().getName(),
				SelectionState.getInstance(this).getItems(), keyword,
				Logger.longitude + "", Logger.latitude + "", areaId, subAreaId,
				industryId, jobKeyword, jobCategory, "1", false, true,
				searchCallback);
	}

	/**
	 * Empties the list and loads page "1" again with the current filters; previousCount is left as
	 * it is.
	 */
	public void reloadList() {
		resetTabBackgrounds();

		mainAdapter.getFactories().clear();
		mainAdapter.notifyDataSetChanged();

		currentPage = 2;
		Logger.log(this, "keywords: " + keyword);
		ChatApiManager.getInstance(this).searchCompanies(
				this.getClass().getName(),
				SelectionState.getInstance(this).getItems(), keyword,
				Logger.longitude + "", Logger.latitude + "", areaId, subAreaId,
				industryId, jobKeyword, jobCategory, (currentPage - 1) + "",
				true, false, searchCallback);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Logger.log(this, "上拉刷新");
		headerRefreshing = false;
		previousCount = mainAdapter.getFactories().size();
		ChatApiManager.getInstance(this).cancelTask();
		// Asks for the next page; for example, after page 1 has loaded currentPage is 3, so this
		// requests page 2.
		ChatApiManager.getInstance(this).searchCompanies(
				this.getClass().getName(),
				SelectionState.getInstance(this).getItems(), keyword,
				Logger.longitude + "", Logger.latitude + "", areaId, subAreaId,
				industryId, jobKeyword, jobCategory, (currentPage - 1) + "",
				false, false, searchCallback);
	}

	public void moresearch(View v) {
		Logger.log(this, "==========================moresearch==========================");
		View moreSearchView = LinearLayout.inflate(this,
				R.layout.factory_more_conditition_pop_layout, null);
		// Builds a new condition popup on each call and shows it below v, or dismisses it if it is
		// already showing; only the search button gets a listener here.
		moreSearchPopup = PopupMenuHelper.showMenu(this, null, null,
				null, moreSearchView);
		Button searchButton = (Button) moreSearchView
				.findViewById(R.id.button1);
		RadioGroup sortGroup = (RadioGroup) moreSearchView
				.findViewById(R.id.radioGroup1);
		RadioGroup group2 = (RadioGroup) moreSearchView
				.findViewById(R.id.RadioGroup01);
		searchButton.setOnClickListener(new SearchGenderClickListener(this));
		moreSearchPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.toumingshape));
		if (moreSearchPopup.isShowing()) {
			moreSearchPopup.dismiss();
		} else
			moreSearchPopup.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			Logger.log(this, "finish-------------------");
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Logger.latitude == 0){
			Logger.log(this, "拿位置");
			try {
				requestLocation();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list that holds the clicked row decides what the click means.
		if (view.getParent() == areaListView) {

			areaAdapter.setSelectedPosition(position);
			areaAdapter.notifyDataSetInvalidated();

			ProvinceViewHolder areaHolder = (ProvinceViewHolder) view.getTag();
			// Restricts the sub-area adapter to the chosen area and records it as areaId; areaId
			// itself does not start a search.
			subAreaAdapter.filterProvinces(areaHolder.id);
			areaId = areaHolder.id;
			subAreaListView.setAdapter(subAreaAdapter);

			emptyView.setVisibility(View.GONE);
			subAreaListView.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.VISIBLE);
		} else if (view.getParent() == subAreaListView) {
			subAreaId = ((ProvinceViewHolder) view.getTag()).id;
			areaLayout.setVisibility(View.GONE);
			jobLayout.setVisibility(View.GONE);
			// Choosing a sub-area hides both panels and starts a header refresh, which searches
			// with the new areaId and subAreaId.
			refreshView.startHeaderRefresh();
		} else if (view.getParent() == jobListView) {
			emptyView.setVisibility(View.GONE);

			AreaViewHolder holder = (AreaViewHolder) view.getTag();
			// The job list has two levels in one adapter: the first click filters it to the picked
			// row's sub-items and stores jobKeyword; the next click stores jobCategory, resets
			// jobSelected and starts a search.
			if (jobAdapter.getCount() > 0 && !jobSelected) {
				jobAdapter.filterAreas(holder.id);
				jobKeyword = holder.id;
				jobAdapter.notifyDataSetChanged();
				jobSelected = true;

			} else {
				areaLayout.setVisibility(View.GONE);
				jobLayout.setVisibility(View.GONE);
				mainListView.setVisibility(View.VISIBLE);
				jobCategory = holder.id;
				jobSelected = false;
				refreshView.startHeaderRefresh();
			}

		} else if (view.getParent() == mainListView) {
			jobLayout.setVisibility(View.GONE);
			FactoryViewHolder holder = (FactoryViewHolder) view.getTag();
			Intent data = new Intent();
			data.setClass(this, CompanyDetailActivity.class);
			data.putExtra("is_first", false);
			data.putExtra("title", "企业主页");
			data.putExtra("companyid", holder.companyId);
			// Opens the company's detail page for the clicked result, keyed by its companyId.
			startActivity(data, this.getClass().getName());
		}

	}

	@Override
	protected void onResume() {
		Logger.log(this, getIntent().getStringExtra("title2"));
		setTitle("查找企业");
		super.onResume();

	}

	public void search_aera(View v) {

		resetTabBackgrounds();
		v.setBackgroundResource(R.drawable.anniu1_press);
		jobLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		areaLayout.setVisibility(View.VISIBLE);
		areaListView = (ListView) areaLayout.findViewById(R.id.listView1);
		areaListView.setVisibility(View.VISIBLE);
		subAreaListView = (ListView) areaLayout.findViewById(R.id.listView2);
		subAreaListView.setVisibility(View.INVISIBLE);
		mainListView.setVisibility(View.GONE);
		subAreaListView.setOnItemClickListener(this);
		areaListView.setOnItemClickListener(this);

		// New adapters are created each time the area panel opens, so an earlier highlighted area
		// is not kept.
		areaAdapter = new ProvinceAdapter(this);
		subAreaAdapter = new ProvinceAdapter(this);

		areaListView.setAdapter(areaAdapter);
	}

	public void search_job(View v) {
		resetTabBackgrounds();
		v.setBackgroundResource(R.drawable.check_left_press);
		areaLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		jobLayout.setVisibility(View.VISIBLE);
		// Resetting jobSelected makes the next job click count as a top-level pick.
		jobSelected = false;
		jobListView = (ListView) jobLayout.findViewById(R.id.joblistView);
		jobListView.setVisibility(View.VISIBLE);
		jobListView.setOnItemClickListener(this);

		jobAdapter = new AreaAdapter(this);

		jobListView.setAdapter(jobAdapter);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.search_people);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		areaLayout = (LinearLayout) findViewById(R.id.search_area_pop_layout);
		jobLayout = (LinearLayout) findViewById(R.id.search_job_pop_layout);
		emptyView = (TextView) findViewById(R.id.lasttextView1);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		mainListView = (ListView) findViewById(R.id.listView1);
		emptyView = (TextView) findViewById(R.id.lasttextView1);

		// The adapter is shared through SelectionState, so rows loaded earlier are still there
		// when the screen opens again.
		mainAdapter = SelectionState.getInstance(this).getCityAdapter();
		mainListView.setAdapter(mainAdapter);

		mainListView.setOnItemClickListener(this);

		keyword = getIntent().getStringExtra("keyword");
		Logger.log(this, "key:" + keyword);
		try {
			// Creates the "qycc" tables if they are missing; any error is logged and setup
			// continues.
			if (!this.tableExists("qycc")) {
				this.createTables();
			}

		} catch (Exception e) {
			Logger.log(this, "en报错："+e.toString());
		}

		resetTabBackgrounds();
		// Restores paging from the values onDataLoaded saved; with a saved page 3 and pageCount 3,
		// currentPage becomes 5 and 5 - 2 >= 3 turns footer loading off.
		currentPage = SelectionState.getInstance(this).getCity() + 2;
		pageCount = SelectionState.getInstance(this).getIndustry();
		if (currentPage - 2 >= pageCount) {
			refreshView.setNoFlashByFoot(true);
		}
		Logger.log(this, "赋值: page: " + currentPage + "pagecount: " + pageCount);

		Logger.log(this, "keywords: " + keyword);

		searchCallback = new SearchHotFactoryHandler(this);
		// Runs only after searchCallback is assigned, because the header refresh this starts
		// passes searchCallback to searchCompanies.
		refreshView.startHeaderRefresh();
	}
}
