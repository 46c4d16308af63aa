/*
 * Shows the user's discussion groups from the local DiscusGroups table, each with its latest
 * message, and filters them by name as the search text changes. onCreate wires the views and
 * starts DiscusLoadTask on its own thread. refreshData syncs groups and user infos and, while the
 * activity is running, posts message 1 to discusGroupHandler. onResume reloads the list from the
 * database and registers a receiver for MessageUtil.newMsgAction, and onPause unregisters it, so
 * the receiver is active only while the screen is in front.
 */
package com.fennovel.cc.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.DiscussGroupSync;
import com.fennovel.download.ExtGroupService;
import com.fennovel.cclib.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论组界面
 */
public class DiscusGroupActivity extends BaseNetworkActivity {
	Global app; 
	List groups;
	ListView listView;
	DiscusGroupAdapter adapter;
	ImageView clearButton;
	EditText searchEdit;
	/**
	 * Cleared in onDestroy so that a sync finishing after the screen has closed does not post to
	 * the handler.
	 */
	Boolean running = true;    
	//用于更新讨论组列表
	Handler discusGroupHandler     = new DiscusGroupHandler(this);
	private BroadcastReceiver receiver = new DiscusRefreshReceiver(this);
	//搜索讨论组
	List     searchGroups(String key) {
		List result = new ArrayList();
		SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());
		// 转义单引号，防止拼接SQL出错
		String safeKey = String.valueOf(key).replace("'", "''");
		String sql = "select * from DiscusGroups  where  name like '%" + safeKey
				+ "%' order by gid desc ";
		Cursor c = dbHelper.query(sql, new String[] {});
		while (c.moveToNext()) {
			Map m = new HashMap(); 
			m.put("giscusname", c.getString(c.getColumnIndex("name")));
			Map lastmsg = MessageUtil.getLatestMessage(
					app, c.getString(c.getColumnIndex("gid")),
					c.getString(c.getColumnIndex("type")));
			m.put("lastmsg", lastmsg);
			m.put("gid", c.getString(c.getColumnIndex("gid")));
			m.put("type", c.getString(c.getColumnIndex("type")));
			result.add(m);
		}
		c.close();
		dbHelper.close();
		return result;
	}

	// 初始化
	void init() {
		app = ((Global) getApplicationContext());
		adapter = new DiscusGroupAdapter(this, this);
	}

	// 加载讨论组
	List loadGroups() {
		// Unfiltered counterpart of searchGroups, reading the gid and type columns once per row.
		List result = new ArrayList();
		SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());
		String sql = "select * from DiscusGroups   order by gid desc";
		Cursor c = dbHelper.query(sql, new String[] {});
		while (c.moveToNext()) {
			Map m = new HashMap();
			String gid = c.getString(c.getColumnIndex("gid"));
			String type = c.getString(c.getColumnIndex("type"));
			m.put("giscusname", c.getString(c.getColumnIndex("name")));
			Map lastmsg = MessageUtil.getLatestMessage(
					app, gid,
					type);
			m.put("lastmsg", lastmsg);
			m.put("gid", gid);
			m.put("type", type);
			result.add(m);
		}
		c.close();
		dbHelper.close();
		return result;
	}

	// 刷新数据
	public void refreshData() {
		app = ((Global) getApplicationContext());
		// 同步用户数据
		DiscussGroupSync.syncGroups(app);
		ExtGroupService.syncGroups(app);
		// Only a failure in the user info sync is swallowed, so the handler is still signalled. An
		// exception from either group sync ends refreshData before the signal.
		try{
			ExtGroupService.syncUserInfos(app);
		}catch(Exception e){
			
		}
		// Message 1 is sent only while the activity is alive, because refreshData may finish after
		// onDestroy.
		if(running){
			discusGroupHandler.sendEmptyMessage(1); 
		}
	}

	public void registerChangeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MessageUtil.newMsgAction);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giscusgroup);
		init();
		// The cast requires this activity to be embedded in a StackActivityGroup. The back
		// listener receives that parent.
		StackActivityGroup parent = (StackActivityGroup) getParent();
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new DiscusHideKeyboardClickListener(this,parent));
		TextView titleText = (TextView) findViewById(R.id.childtitle);
		Button more = (Button) findViewById(R.id.more);
		// 创建讨论组
	    more.setOnClickListener(new CreateDiscusClickListener(this));
		titleText.setText("讨论组");
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new DiscusItemClickListener(this));
		clearButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		//先同步
		Thread thread = new Thread(new DiscusLoadTask(this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume. Unregistering a receiver that is not registered
		// throws, and the resume/pause order prevents that.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume shows changes made on other screens. The adapter is set again
		// after groups is replaced.
		groups = loadGroups();
		listView.setAdapter(adapter);
		registerChangeReceiver();
		super.onResume();
	}
}
