/*
 * Lets the user search companies by name page by page, and create or join one under the typed
 * name. Typing, pull-down and onCreate all lead to refresh, which asks for page one; pull-up calls
 * loadMore, which asks for pageIndex - 1. Each reply comes back through SearchCompanyHandler to
 * handleResult, which merges the shared SelectionState list into the adapter and uses the returned
 * value to decide whether more pages remain. creat sends the typed name for creation, and that
 * reply also lands in handleResult. A broadcast caught by CompanyFinishReceiver closes the screen.
 */
package com.qy.regedit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.data.ChatApiManager;
import app.data.SelectionState;

import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.activity.MainActivity;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.qy.regedit.adapter.ClickCallback;
import com.qy.regedit.adapter.CompanyAdapter;
import com.qy.regedit.adapter.CompanyViewHolder;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import view.MyEditText;
import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PopupMenuHelper;
import view.PullToRefreshView;

/**
 * 创建企业界面
 * 
 */
public class SearchCompanyActivity extends BaseActivity implements View.OnClickListener, ClickCallback, AdapterView.OnItemClickListener,
		TextWatcher, OnHeaderRefreshListener, OnFooterRefreshListener {
	public ListView listView;
	MyEditText searchEditText;
	private PopupWindow popupWindow;
	Button createButton;

	private SearchCompanyHandler handler;
	private CompanyFinishReceiver finishReceiver;
	/**
	 * One more than the page loadMore will request next: refresh resets it to 2, and each reply
	 * that leaves pages to fetch adds one.
	 */
	private int pageIndex = 2;
	CompanyAdapter adapter;

	@ViewInject(id = R.id.main_pull_refresh_view, click = "")
	PullToRefreshView refreshView;
	private View footerView;

	/**
	 * Adapter size recorded when a request starts; handleResult uses it either to drop the old
	 * rows after a refresh or to scroll to the first new row after loadMore.
	 */
	private int previousCount;

	/**
	 * Handles every search and create reply. A null message while the SelectionState list is empty
	 * is treated as a network failure: it only resets both refresh indicators and shows a toast.
	 * Otherwise the JSON state picks the branch; if parsing fails, state stays a single space and
	 * nothing further happens.
	 */
	public void handleResult(String message) {
		if (message == null
				&& SelectionState.getInstance(this).getItems().size() == 0) {
			Logger.log(this, "开始");
			refreshView.resetFooter();
			refreshView.resetHeader();
			Toast.makeText(this, "当前网络不可用，请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		} else {
			String result = "";
			String state = " ";
			try {
				JSONObject jsonObject = new JSONObject(message);
				state = jsonObject.getString("state");
				result = jsonObject.getString("value");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (state.equals("getfactory")) {
				try {
					// A value that is not a number leaves lastValue as the previous reply set it.
					lastValue = Integer.parseInt(result);
				} catch (Exception e) {
				}
				// The SelectionState list is the same one handed to searchCompanies, so its rows
				// are appended here; after a refresh the old rows still sit ahead of them until
				// they are removed below.
				adapter.getItems().addAll(
						SelectionState.getInstance(this).getItems());

				// Worked case with a value of 3: refresh leaves pageIndex at 2, and 3 is neither 1
				// nor 0, so pageIndex becomes 3 and loadMore asks for page 2. That reply moves
				// pageIndex to 4 and loadMore asks for page 3. Now 3 equals pageIndex - 1, so the
				// footer spinner hides, the create button shows and pull-up is switched off.
				if (lastValue==pageIndex-1&&lastValue >=2) {// 当到达最后一页时不用刷新
					footerView.findViewById(R.id.progressBar1).setVisibility(
							View.GONE);
					createButton.setVisibility(View.VISIBLE);
					refreshView.setNoFlashByFoot(true);
				} else if (lastValue == 1||lastValue==0) {// 当没有结果或总共只有一页时，对话终结
					refreshView.setNoFlashByFoot(true);
				} else {// 当page<totalpage时，表示对话可继续
					pageIndex++;
					refreshView.setNoFlashByFoot(false);
				}

				// After a refresh the first previousCount rows are the stale ones, so removing
				// index 0 that many times leaves only the new page. For example, 10 old rows plus
				// 8 new ones leave 8, and previousCount becomes 8. If the list was empty
				// beforehand, previousCount is 0 and nothing is removed.
				if (previousCount != 0 && reloading) {
					for (int i = 0; i < previousCount; i++) {
						adapter.getItems().remove(0);
					}
					previousCount = adapter.getItems().size();
				} else if (previousCount != 0 && !reloading) {

					// After loadMore, selecting position previousCount scrolls to the first
					// appended row; previousCount then holds the new size for the next request.
					listView.setSelection(previousCount);// footer置于下次刷新前adapter的最后一条
					previousCount = adapter.getItems().size();
				}
				// The find_results view is visible only when the merged list ends up empty.
				if (adapter.getItems().size() == 0) {
					findViewById(R.id.find_results).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.find_results).setVisibility(
							View.GONE);
				}
				Logger.log(this, "观察者更新");
				adapter.notifyDataSetChanged();
				// Both indicators are reset only on this branch; create replies leave them as they
				// are.
				refreshView.resetFooter();
				refreshView.resetHeader();
			} else if (state.equals("cteate_company")) {

				// For create replies the value is matched against fixed texts. Created and joined
				// both open InviteFriendActivity as a non-first visit, a sent-verification reply
				// hides the keyboard and shows the popup, and any other value is shown as a toast.
				if (result.equals("cteate_company_success")) {
					Toast.makeText(this, "创建企业成功,您已经成为超级管理员",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(this, InviteFriendActivity.class);
					intent.putExtra("is_first", false);
					startActivity(intent, getClass().getName());
				} else if (result.equals("加入企业成功")) {
					Toast.makeText(
							this,
							" 该企业名称已被注册。您已加入企业成功，成为企业的一员。",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(this, InviteFriendActivity.class);
					intent.putExtra("is_first", false);
					startActivity(intent, getClass().getName());
				} else if (result.equals("发送验证成功")) {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(
							searchEditText.getWindowToken(), 0);
					showAddResumePopup();
				} else {
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Starts again from page one. It marks the reload so handleResult drops the current rows,
	 * records their count, resets pageIndex, cancels any request still running so its late reply
	 * cannot mix in, and sends the search with an empty page argument.
	 */
	public void refresh() {

		reloading = true;
		previousCount = adapter.getItems().size();
		pageIndex = 2;

		ChatApiManager.getInstance(this).cancelTask();
		ChatApiManager.getInstance(this).searchCompanies(
				this.getClass().getName(),
				SelectionState.getInstance(this).getItems(),
				searchEditText.searchField.getText().toString(), "", "", "",
				"", "", "", "", "", false, true, handler);
	}

	/**
	 * Value of the last getfactory reply that parsed as a number; it is 0 until one arrives.
	 */
	int lastValue = 0;
	/**
	 * True when the last request was a refresh and false after loadMore; handleResult uses it to
	 * choose between dropping old rows and scrolling.
	 */
	private boolean reloading = false;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Logger.log(this, "下拉刷新");
		refresh();

	}

	/**
	 * Each non-empty edit cancels the running request, relabels the footer's create button with
	 * the typed name and starts the header refresh this activity listens for. Clearing the field
	 * does nothing, so the last results stay.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (searchEditText.searchField.getText().toString() != null
				&& !searchEditText.searchField.getText().toString()
						.equals("")) {
			ChatApiManager.getInstance(this).cancelTask();
			createButton.setText("创建"
					+ searchEditText.searchField.getText().toString());
			Logger.log(this, "这里运行了一次");
			refreshView.startHeaderRefresh();
		}

	}

	/**
	 * Appends the next page. Unlike refresh it cancels nothing and leaves pageIndex alone, sending
	 * pageIndex - 1 as the page; handleResult advances pageIndex if more pages remain.
	 */
	public void loadMore() {
		reloading = false;
		previousCount = adapter.getItems().size();

		ChatApiManager.getInstance(this).searchCompanies(
				this.getClass().getName(),
				SelectionState.getInstance(this).getItems(),
				searchEditText.searchField.getText().toString(), "", "", "",
				"", "", "", "",
				(pageIndex - 1) + "", false, true, handler);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Logger.log(this, "上拉刷新");
		loadMore();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Builds the popup from add_resume_pop through PopupMenuHelper. If the returned window is
	 * already showing it is closed, otherwise it is shown at the bottom over refreshView.
	 */
	public void showAddResumePopup() {

		View layout = LinearLayout.inflate(this,
				R.layout.add_resume_pop, null);
		popupWindow = PopupMenuHelper.showMenu(this, null, null, null,
				layout);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.alertbg));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(refreshView, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Closes the popup opened by showAddResumePopup; popupWindow is set only once that method has
	 * run.
	 */
	public void toDiss(View v) {
		popupWindow.dismiss();
	}

	/**
	 * Called by the adapter through ClickCallback; hides the soft keyboard for the clicked view's
	 * window.
	 */
	@Override
	public void callback(View v) {
		Logger.log(this, "执行");
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void creat(View v) {
		// Name must be 1 to 80 characters and pass both Logger character checks before it is sent
		// through createCompany().
		if (Logger.isLengthInRange(
				searchEditText.searchField.getText().toString(), 1, 80)
				&& !Logger.containsIllegalChar(searchEditText.searchField
						.getText().toString())
				&& !Logger.startsWithIllegalChar(searchEditText.searchField
						.getText().toString())) {
			
			ChatApiManager.getInstance(this).setActivity(this);
			ChatApiManager
					.getInstance(this)
					.createCompany(
							getClass().getName(),
							searchEditText.searchField
									.getText().toString(), handler);

		} else {
			Toast.makeText(this, "请输入正确的企业名称", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * The right title button opens InviteFriendActivity as a first visit with a skip label, and
	 * the left one closes the screen. Other views, including the footer registered in onCreate,
	 * fall through with no action.
	 */
	@Override
	public void onClick(View v) {

		if (v == this.rightButton) {
			Intent intent = new Intent();
			intent.setClass(this, InviteFriendActivity.class);
			intent.putExtra("is_first", true);
			intent.putExtra("rightbuttontext", "跳过");
			startActivity(intent, getClass().getName());
		} else if (v == this.leftButton) {

			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.rightButton.setOnClickListener(this);
		listView = (ListView) this.findViewById(R.id.listView1);
		searchEditText = (MyEditText) this.findViewById(R.id.editText1);
		searchEditText.searchField.addTextChangedListener(this);
		searchEditText.searchField.setHint("请输入真实完整的企业名称");
		// The handler and adapter must exist before the startHeaderRefresh call below, because
		// refresh uses both.
		handler = new SearchCompanyHandler(this);
		adapter = new CompanyAdapter(this);
		adapter.setClickCallback(this);
		footerView = LinearLayout.inflate(this, R.layout.getmore_latyout, null);
		createButton = (Button) footerView.findViewById(R.id.button1);

		listView.setOnItemClickListener(this);
		// Added before setAdapter, which older platform versions require, and marked
		// non-selectable, so onItemClick never receives the footer row.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		Logger.log(this, "执行-----------");
		refreshView.startHeaderRefresh();

		// Registered here and unregistered in onDestroy; it ends this activity on the
		// add_company_success_and_this_finish broadcast.
		finishReceiver = new CompanyFinishReceiver(this);
		footerView.setOnClickListener(this);
		registerReceiver(finishReceiver, new IntentFilter(
				"add_company_success_and_this_finish"));
	}

	/**
	 * Clears the rows and unregisters the receiver, ignoring a failure such as it already being
	 * unregistered. It then cancels any pending request before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		adapter.getItems().clear();
		try {
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {
		}
		ChatApiManager.getInstance(this).cancelTask();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Reads the company id from the CompanyViewHolder stored as the row's tag and opens
	 * CompanyDetailActivity for it, passing MainActivity's class name.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CompanyViewHolder vh = ((CompanyViewHolder) view.getTag());

		Intent intent = new Intent();
		intent.setClass(this, CompanyDetailActivity.class);
		intent.putExtra("is_first", false);
		intent.putExtra("title", "企业主页");
		intent.putExtra("companyid", vh.companyId);

		startActivity(intent, MainActivity.class.getName());

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.log(this, "count: " + count);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.r_search_company);
	}

}
