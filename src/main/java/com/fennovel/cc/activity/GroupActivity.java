/*
 * Lists the user's groups and refreshes the list when new messages arrive. loadGroups reads every
 * row of the local groups table, newest ID first, and builds one map per group with its name,
 * type, gid, latest message and an icon chosen by type. onResume reloads the groups, attaches a
 * new adapter and registers updateReceiver for newMsgAction; onPause unregisters it, so
 * registration follows the resume/pause pairing. onCreate also starts GroupLoadTask on a new
 * thread, and onDestroy clears active.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组页面
 */
public class GroupActivity extends BaseNetworkActivity {
	GroupListAdapter groupAdapter;
	ListView groupListView;
	StackActivityGroup parentTab;
	Global app;
	List groups = new ArrayList();
	List cachedGroups = new ArrayList();
	Boolean active = true;
	Handler groupMessageHandler = new GroupMessageHandler(this);


	/**
	 * Each row's type must parse as an int, or the loop throws. Type modeTwo gets the
	 * outside_group icon and every other type gets external_group. The result is a copy of the
	 * rows in the same order.
	 */
	List loadGroups() {
		List tmpGroups = new ArrayList();
		List enterpriseGroups = new ArrayList();
		app = (Global) this.getApplicationContext();
		com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
				this.app, this.app.getUserId());
		Cursor cursor = dbHelper2.query("select * from " + "groups"
				+ "   order by " + "ID" + " desc ", new String[] {});

		while (cursor.moveToNext()) {
			Map map = new HashMap();


			String gid = cursor.getString(cursor.getColumnIndex("gid"));

			map.put("groupname", cursor.getString(cursor
					.getColumnIndex("groupname")));


			String type = cursor.getString(cursor.getColumnIndex("type"));
			int typeValue = Integer.parseInt(type);
			map.put("type", type);
			Map lastMsg = com.fennovel.cclib.MessageUtil.getLatestMessage(this.app,
					gid, type);


			map.put("lastmsg", lastMsg);


			if (typeValue == com.fennovel.cclib.PulsePacket.modeTwo)
				map.put("icon", R.drawable.outside_group);
			else
				map.put("icon", R.drawable.external_group);

			map.put("gid", gid);
			enterpriseGroups.add(map);

		}
		cursor.close();

		dbHelper2.close();

		for (int i = 0; i < enterpriseGroups.size(); i++) {
			tmpGroups.add((Map) enterpriseGroups.get(i));
		}

		return tmpGroups;
	}

	public void registerGroupReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction(com.fennovel.cclib.MessageUtil.newMsgAction);

		this.registerReceiver(updateReceiver, filter);
	}

	/**
	 * Created once with the activity, so the same receiver instance is registered in onResume and
	 * unregistered in onPause.
	 */
	private BroadcastReceiver updateReceiver = new GroupRefreshReceiver(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.group_activity);
		parentTab = (StackActivityGroup) getParent();
		TextView titleBar = (TextView) findViewById(R.id.childtitle);
		app = (Global) this.getApplicationContext();
		titleBar.setText("群组");





		((Button) findViewById(R.id.back))
				.setOnClickListener(new GroupBackClickListener(this));
		groups = loadGroups();
		// This adapter is not attached to the list; onResume builds and attaches a fresh one.
		groupAdapter = new GroupListAdapter(this, this);

		groupListView = (ListView) findViewById(android.R.id.list);
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));

		((Button) this.findViewById(R.id.more)).setOnClickListener(new OpenCreateGroupClickListener(this));
		new Thread(new GroupLoadTask(this)).start();

	}


	@Override
	protected void onDestroy() {

		active = false;
		super.onDestroy();
	}



	@Override
	protected void onPause() {

		this.unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {

		groups = loadGroups();
		groupAdapter = new GroupListAdapter(this, this);
		groupListView.setAdapter(groupAdapter);
		registerGroupReceiver();
		super.onResume();
	}
}
