package com.fennovel.cc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennovel.cclib.Global;

/**
 * The main screen: the home, notice, search and settings tabs. "reload" refreshes the unread mark
 * of the notice tab, "exitapp" closes it, and the notice notification's action "home" opens the
 * home tab.
 */
public class MainActivity extends TabActivity {

	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showUnread();
			}
		}
	};
	private MainReceiver reloadReceiver = new MainReceiver(this);
	private MainFinishReceiver finishReceiver = new MainFinishReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页")
				.setContent(new Intent(this, GotoMianActicity.class)));
		tabHost.addTab(tabHost.newTabSpec("notify").setIndicator("通知")
				.setContent(new Intent(this, NotifyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator("查找")
				.setContent(new Intent(this, SearchTabActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("设置")
				.setContent(new Intent(this, Activity_mysetting.class)));
		registerReceiver(reloadReceiver, new IntentFilter("reload"));
		registerReceiver(finishReceiver, new IntentFilter("exitapp"));
		showUnread();
		openTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openTab(intent);
	}

	void openTab(Intent intent) {
		if ("home".equals(intent.getStringExtra("action"))) {
			getTabHost().setCurrentTabByTag("home");
		}
	}

	void showUnread() {
		boolean noRead = ((Global) getApplicationContext()).isNoRead(1);
		TextView title = (TextView) getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
		title.setText(noRead ? "通知 ●" : "通知");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(reloadReceiver);
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
