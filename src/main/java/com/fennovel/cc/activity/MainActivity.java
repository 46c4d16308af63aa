package com.fennovel.cc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennovel.cclib.Global;
import com.fennovel.resources.R;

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
	TextView notifyTab;

	private TextView addTab(String tag, String label, Class<?> screen) {
		TextView indicator = new TextView(this);
		indicator.setText(label);
		indicator.setGravity(Gravity.CENTER);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, screen)));
		return indicator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		addTab("home", "首页", GotoMianActicity.class);
		notifyTab = addTab("notify", "通知", NotifyActivity.class);
		addTab("search", "查找", SearchTabActivity.class);
		addTab("setting", "设置", Activity_mysetting.class);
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
		notifyTab.setText(noRead ? "通知 ●" : "通知");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(reloadReceiver);
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
