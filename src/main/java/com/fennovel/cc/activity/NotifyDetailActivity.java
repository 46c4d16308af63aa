/*
 * Shows the notifications of one app, chosen by the "app_id" extra, in a pull-to-refresh list
 * whose rows come from FriendNotifyAdapter. onCreate runs initViews, creates the load handler and
 * user cache, then fetches page "1". Header refresh, footer refresh and the footer view's click
 * each call fetchNotifications with a page number and the same loadListener. Clicking a row opens
 * a person, company or group screen when its content is JSON, or otherwise a web view with the
 * login token. The row is then marked read in NoticeDb and in the adapter's list.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.data.ChatApiManager;
import app.data.FriendCache;
import app.data.NoticeDb;
import util.Logger;

import com.fennovel.resources.R;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.cclib.PulsePacket;
import com.qy.notify.FriendNotifyAdapter;
import com.qy.notify.NotifyItemTag;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import view.OnFooterRefreshListener;
import view.OnHeaderRefreshListener;
import view.PullToRefreshView;

import vo.Notify;

public class NotifyDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnFooterRefreshListener, OnHeaderRefreshListener {

	FriendNotifyAdapter adapter;
	@ViewInject(id = R.id.main_pull_refresh_view, click = "")
	PullToRefreshView refreshView;
	ListView listView;
	public boolean loadingEnabled = true;
	NotifyDetailHandler loadListener;
	Boolean editMode;
	String appId;
	String appName;
	View footerView;
	FriendCache userSession;
	boolean headerRefreshing;
	/**
	 * Next page the footer view asks for; a header refresh reloads page "1" and sets this back to
	 * 2.
	 */
	int page = 2;

	public void initViews() {
		listView = (ListView) findViewById(R.id.listView1);
		appId = getIntent().getStringExtra("app_id");

		appName = getIntent().getStringExtra("name");
		setTitle(appName);

		adapter = new FriendNotifyAdapter(this, appId);

		editMode = false;
		listView.setAdapter(adapter);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		footerView = LinearLayout.inflate(this, R.layout.getmore_latyout, null);
		footerView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		headerRefreshing = true;
		ChatApiManager.getInstance(this).fetchNotifications(
				NotifyDetailActivity.class.getName(), userSession.getUsers(),
				appId, "1", false, loadListener);
		page = 2;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		headerRefreshing = false;
		// Requests page - 1 without changing page, so while page is 2 this asks for page "1"; only
		// the footer view's click advances page.
		ChatApiManager.getInstance(this).fetchNotifications(
				NotifyDetailActivity.class.getName(), userSession.getUsers(),
				appId, (page - 1) + "", false, loadListener);
	}

	@Override
	public void onClick(View v) {
		// The footer view requests the current page and swaps its text for its progress bar while
		// loading, then advances page; with page at 2 it asks for "2" and leaves page at 3.
		if (v == footerView) {
			Logger.log(this, "获取更多");
			ChatApiManager.getInstance(this).fetchNotifications(
					NotifyDetailActivity.class.getName(), adapter.getNotifies(),
					appId, page + "", false, loadListener);
			footerView.findViewById(R.id.textView1).setVisibility(View.GONE);
			footerView.findViewById(R.id.progressBar1).setVisibility(
					View.VISIBLE);
			page++;
		} else if (v == rightButton && editMode) {
			Button b = ((Button) v);
			if (b.getText() != "完成") {
				b.setText("完成");
			} else
				b.setText("管理");
		} else if (v == rightButton && !editMode) {
			// initViews sets editMode to false, so a rightButton click lands here and switches the
			// adapter's dealing mode on or off along with the button label.
			Button b = ((Button) v);
			if (b.getText() != "完成") {
				adapter.setDealing(true);
				b.setText("完成");
			} else {
				adapter.setDealing(false);
				b.setText("管理");
			}
		} else if (v == leftButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		// loadListener and userSession are assigned only after initViews returns; the first fetch
		// and both refresh callbacks pass them, so they must be set before any request starts.
		loadListener = new NotifyDetailHandler(this);
		userSession = FriendCache.getInstance(this);
		headerRefreshing = true;
		ChatApiManager.getInstance(this).fetchNotifications(
				NotifyDetailActivity.class.getName(), userSession.getUsers(),
				appId, "1", true, loadListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		NotifyItemTag appItem = (NotifyItemTag) view.getTag();

		try {
			// JSON content with "state" and "value" opens a person, company or group screen, using
			// value as the id; any exception in this block, including content that is not JSON or
			// lacks either key, moves on to the web-page path in the catch.
			JSONObject jsonObject = new JSONObject(appItem.content);
			String state = jsonObject.getString("state");
			String value = jsonObject.getString("value");
			if (state.equals("person")) {
				intent.setClass(this, PersonalActivity.class);
				intent.putExtra("user_id", value);

			} else if (state.equals("company")) {
				intent.setClass(this, CompanyDetailActivity.class);
				intent.putExtra("companyid", value);
			} else if (state.equals("group")) {
				Logger.log(this, "群主主页");
				Bundle b = new Bundle();
				b.putString("uid", value);
				b.putInt("contact_type", PulsePacket.modeSix);
				intent.putExtras(b);
				intent.setClass(this, GroupInfo.class);
			}
			intent.putExtra("is_first", false);
			startActivity(intent, this.getClass().getName());
		} catch (Exception e) {
			Logger.log(this, "e：" + e.toString());

			// Content that is not JSON is opened as a web page with the token
			if (appItem.content.matches(".*\\?.*")) {
				// A "%%token%%" placeholder is replaced in place; otherwise the token is appended
				// as another query parameter, so "a?b=1" becomes "a?b=1&token=..." and "a" becomes
				// "a?token=...".
				if (appItem.content.matches(".*%%token%%.*"))
					intent.putExtra("url", appItem.content.replace("%%token%%",
							Logger.getToken(this)));
				else
					intent.putExtra("url", appItem.content + "&token="
							+ Logger.getToken(this));

			} else
				intent.putExtra("url", appItem.content + "?token="
						+ Logger.getToken(this));

			// Empty content returns here, which also skips marking the notification read below.
			if (appItem.content.equals(""))
				return;
			Logger.log(this, "appItem.url: " + appItem.content);

			appItem.read = "1";

			intent.putExtra("title2", getIntent().getStringExtra("name"));
			intent.setClass(this, WebviewActivityhasTitle.class);

			intent.putExtra("is_first", false);
			startActivity(intent, this.getClass().getName());

			e.printStackTrace();
		}

		// Runs after either path that opened a screen, marking the item read both in NoticeDb and
		// in the adapter's Notify at the clicked position.
		NoticeDb.getInstance(this).markRead("1", appItem.notifyId);
		((Notify) adapter.getNotifies().get(position)).setN_isread("1");
		Logger.log(this, "刷现");

	}

	@Override
	protected void onPause() {
		// Leaves dealing mode whenever the screen is paused.
		adapter.setDealing(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.notifymain);
	}

}
