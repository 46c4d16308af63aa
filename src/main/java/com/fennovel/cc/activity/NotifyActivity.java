/*
 * Lists notices per app through a MyListView, with this activity as the refresh, click and
 * long-click listener. Each onResume clears loaded and calls reloadData, which hands the stored
 * notice list and NotifyListHandler to ChatApiManager. While loaded is true, reloadData returns at
 * once, so repeated pull-to-refresh calls cannot start a second request. Taps and long presses
 * read the row's NotifyMainHolder tag to find the app.
 */
package com.fennovel.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.fennovel.resources.R;
import com.qy.notify.NotifyMainAdapter;
import com.qy.notify.NotifyMainHolder;

import app.data.ChatApiManager;
import app.data.FriendCache;
import view.ActionCallback;
import view.MyListView;

/**
 * The notice tab: one row per app with its unread count and last notice, newest first, from the
 * local notice table. A tap opens that app's notices; a long press deletes them.
 */
public class NotifyActivity extends Activity implements ActionCallback,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	NotifyMainAdapter adapter;
	FriendCache notifyManager;
	/**
	 * Guard for reloadData; onResume is where it is cleared.
	 */
	boolean loaded = false;
	View footerView;
	MyListView listView;
	Handler handler = new NotifyListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_activity);
		notifyManager = FriendCache.getInstance(this);
		adapter = new NotifyMainAdapter(this);
		listView = (MyListView) findViewById(R.id.notifylist);
		footerView = getLayoutInflater().inflate(R.layout.hasnodatalayout, null);
		// The footer is added before setAdapter, as older ListView versions require. Passing false
		// makes the footer row not selectable.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so every return to the tab loads again.
		loaded = false;
		reloadData();
	}

	void reloadData() {
		if (loaded) {
			return;
		}
		loaded = true;
		ChatApiManager.getInstance(this).loadNoticeApps(getClass().getName(), notifyManager.getNotifyList(), handler);
	}

	@Override
	public void onAction() {
		reloadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row and any row without a holder tag are ignored here.
		if (!(view.getTag() instanceof NotifyMainHolder)) {
			return;
		}
		NotifyMainHolder holder = (NotifyMainHolder) view.getTag();
		Intent intent = new Intent(this, NotifyDetailActivity.class);
		intent.putExtra("app_id", holder.appId);
		// The title passed on is the name currently shown in the row.
		intent.putExtra("name", holder.name.getText().toString());
		intent.putExtra("is_first", false);
		intent.putExtra("rightbuttontext", "管理");
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(view.getTag() instanceof NotifyMainHolder)) {
			// Returning false leaves the long press unconsumed for rows that are not notices.
			return false;
		}
		ChatApiManager.getInstance(this).deleteAppNotices(handler, ((NotifyMainHolder) view.getTag()).appId);
		// Returning true consumes the long press, so the same touch does not also open the detail
		// screen.
		return true;
	}
}
