/*
 * Shows the user's friends grouped by buddy group, with a separate search list. loadGroupedFriends
 * reads buddygroup rows whose defaultid is not 1, moves the group with defaultid 4 one place up,
 * and loads each group's members through loadFriendsByGroup into childItems, while groupItems
 * holds each group's name and member count at the same index. searchFriends queries buddyinfo for
 * the search list. onCreate wires the views and adapters, and message 1 is posted to friendHandler
 * on create and on every resume.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.PullToRefreshExpandableListView;
import com.fennovel.cclib.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class FriendActivity extends BaseNetworkActivity {
	FriendExpandAdapter friendAdapter;
	PullToRefreshExpandableListView friendList;
	com.fennovel.cclib.SqlExecutor dbHelper;

	ImageView clearSearchButton;
	ListView searchList;
	EditText searchEdit;
	Bitmap onlineIcon;
	Global app;
	int groupIndex = 0;
	String userName;
	FriendSearchListAdapter searchAdapter;
	Boolean active = true;
	List<Map> searchResults = new ArrayList();
	List<Map> groupItems = new ArrayList();
	List<List<Map>> childItems = new ArrayList();
	Handler friendHandler = new FriendHandler(this);

	/**
	 * A keyword of a single space drops the WHERE clause and returns every buddy; any other
	 * keyword matches as a substring of real_name, real_namepy or extname. srcCont begins with a
	 * space, so both forms join cleanly after "buddyinfo".
	 */
	final List searchFriends(String keyword) {
		List data = new ArrayList();
		String srcCont = " where   " + "real_name" + " like ? or "
				+ "real_namepy" + " like ? or " + "extname" + " like  ?";
		String[] srcArgs = new String[] { "%" + keyword + "%", "%" + keyword + "%",
				"%" + keyword + "%" };
		if (keyword.equals(" ")) {
			srcCont = "";
			srcArgs = new String[] {};
		}
		com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
				this.app, this.app.getUserId());
		Cursor cursor = dbHelper2.query("select real_name,uid,username,pic_url,"
				+ "extname" + " from " + "buddyinfo" + srcCont
				+ " order by real_namepy asc", srcArgs);
		while (cursor.moveToNext()) {
			HashMap row = new HashMap();
			row.put("real_name", cursor.getString(cursor
					.getColumnIndex("real_name")));
			row.put("username", cursor.getString(cursor
					.getColumnIndex("username")));
			row.put("extname", cursor.getString(cursor
					.getColumnIndex("extname")));
			row.put("uid", cursor.getString(cursor
					.getColumnIndex("uid")));
			row.put("icon", cursor.getString(cursor
					.getColumnIndex("pic_url")));
			row.put("online", "1");

			data.add(row);
		}
		cursor.close();
		dbHelper2.close();

		return data;
	}

	/**
	 * Loads one buddy group's members in table order. The name is extname whenever it is not null,
	 * even if empty, then real_name, else "".
	 */
	List loadFriendsByGroup(String groupId) {
		// Stored in the shared dbHelper field and closed before returning; loadGroupedFriends also
		// uses this field, and its executor is closed before this method is called.
		dbHelper = new com.fennovel.cclib.SqlExecutor(this.app, this.app.getUserId());
		List data = new ArrayList();
		Cursor cursor = dbHelper.query("select `" + "extname" + "`,`"
				+ "real_name" + "`,`" + "uid" + "`,`" + "pic_url"
				+ "` from " + "buddyinfo" + " where gid=?",
				new String[] { groupId });
		while (cursor.moveToNext()) {
			Map map = new HashMap();
			String uid = cursor.getString(cursor.getColumnIndex("uid"));

			String realName = "";
			if (cursor.getString(cursor.getColumnIndex("extname")) != null)
				realName = cursor.getString(cursor.getColumnIndex("extname"));
			else if (cursor.getString(cursor.getColumnIndex("real_name")) != null)
				realName = cursor.getString(cursor.getColumnIndex("real_name"));
			map
					.put("friendname", realName);
			map.put("uid", uid);
			map.put("icon", cursor.getString(cursor
					.getColumnIndex("pic_url")));
			map.put("online", "1");
			data.add(map);
		}
		cursor.close();
		dbHelper.close();
		return data;
	}

	void initData() {

		this.app = (Global) getApplicationContext();
		userName = this.app.getRootPath();

	}

	void loadGroupedFriends() {
		dbHelper = new com.fennovel.cclib.SqlExecutor(this.app, this.app.getUserId());
		groupItems = new ArrayList();
		this.childItems = new ArrayList();
		Cursor cursor = dbHelper.query("select `" + "gid" + "`,`" + "gname"
				+ "`,`" + "defaultid" + "` from buddygroup  where "
				+ "defaultid" + "!=1", new String[] {});
		List gmaps;
		Map map;
		List<Map> list = new ArrayList<Map>();
		gmaps = new ArrayList();
		while (cursor.moveToNext()) {
			groupIndex = 0;
			map = new HashMap();
			map.put("gid", cursor.getString(cursor.getColumnIndex("gid")));
			map.put("gname", cursor.getString(cursor.getColumnIndex("gname")));
			map
					.put("defaultid", cursor.getString(cursor
							.getColumnIndex("defaultid")));
			list.add(map);
		}
		cursor.close();
		dbHelper.close();
		//默认组(defaultid为4)与前一组交换位置
		for (int i = 0; i < list.size(); i++) {
			Map map1 = list.get(i);
			// defaultid must not be null, or this cast-and-call throws.
			String str = ((String) map1.get("defaultid")).toString();
			if (str.equals("4") && i > 0) {
				list.set(i, list.get(i - 1));
				list.set(i - 1, (HashMap) map1);
			}
		}
		for (int i = 0; i < list.size(); i++) {

			groupIndex = 0;
			Map imap = list.get(i);
			List secondlevellist = loadFriendsByGroup((String) imap.get("gid"));
			//成员
			this.childItems.add(secondlevellist);
			Map m = new HashMap();
			m.put("groupname", (String) imap.get("gname"));
			// The count is stored as a string, taken from the member list just loaded.
			m.put("groupnum", secondlevellist.size() + "");

			groupItems.add(m);
		}

	}

	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_activity);
		initData();
		((TextView) findViewById(R.id.childtitle)).setText("好友");

		// This activity must be hosted inside a StackActivityGroup.
		StackActivityGroup parentTab = (StackActivityGroup) getParent();
		((Button) findViewById(R.id.back))
				.setOnClickListener(new HideKeyboardClickListener(this, parentTab));
		Button refreshButton = ((Button) findViewById(R.id.more));

		refreshButton.setOnClickListener(new FindFriendsClickListener(this));

		Drawable img = getResources().getDrawable(R.drawable.add);
		refreshButton.setBackgroundDrawable(img);

		clearSearchButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		clearSearchButton.setOnClickListener(new ClearTextClickListener(this));
		searchEdit.addTextChangedListener(new FriendSearchTextWatcher(this));

		searchList = (ListView) findViewById(R.id.searchlist);
		searchAdapter = new FriendSearchListAdapter(this, this);
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(new SearchItemClickListener(this));

		friendAdapter = new FriendExpandAdapter(this, this);

		friendList = (PullToRefreshExpandableListView) findViewById(R.id.list);
		friendList.setOnRefreshListener(new FriendRefreshCallback(this));
		friendList.setAdapter(friendAdapter);
		friendList.setGroupIndicator(null);
		onlineIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.friends);
		friendHandler.sendEmptyMessage(1);

	}

	@Override
	protected void onDestroy() {

		active = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		friendHandler.sendEmptyMessage(1);
		super.onResume();
	}

}
