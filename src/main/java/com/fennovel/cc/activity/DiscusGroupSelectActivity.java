/*
 * Lets the user pick participants for a discussion group, either adding them to an existing group
 * (action "add") or creating a new group. initGroupData reads the intent extras and, when adding,
 * fills existingUids with the group's current members. buildGroupLists then fills the parallel
 * groupItems and childItems lists from the local employeeinfo and buddyinfo tables through
 * loadMembers, and the adapters are given the activity itself. searchMembers backs the search
 * list. Both confirm paths, inviteMembersToGroup and createDiscusAndInvite, send selectedUids to
 * the server, write local rows, and post a what=2 message with "msgtext" to selectHandler.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;
import com.fennovel.download.DiscussGroupDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择讨论组参与人页面
 */
public class DiscusGroupSelectActivity extends BaseNetworkActivity {
	DiscusGroupSelectExpandAdapter groupAdapter;
	com.fennovel.cc.util.DialogHelper dialogHelper;
	com.fennovel.cclib.SqlExecutor dbHelper;
	boolean isLoading;
	List<HashMap<String, Object>> cachedMembers = new ArrayList();
	ExpandableListView memberList;

	ImageView clearSearchButton;
	ListView searchList;
	EditText searchEdit;
	Bitmap onlineIcon;
	Bitmap offlineIcon;
	// 讨论组

	String gid;
	String type;
	int selectedCount = 0;
	/**
	 * Uids already in the group when action is "add"; every row builder in this class drops rows
	 * whose uid is in this list, so existing members can't be picked twice.
	 */
	List existingUids = new ArrayList();
	Boolean active = true;
	Global app;
	/**
	 * Uids chosen by the user; both confirm paths check its size, pass it to the server link call
	 * and insert one local member row per entry.
	 */
	List selectedUids = new ArrayList();
	DiscusGroupSelectAdapter searchAdapter;
	/**
	 * Parallel to childItems: the entry at index i holds the "groupname" for the member list at
	 * childItems index i.
	 */
	List<Map> groupItems = new ArrayList();
	List<List<Map>> childItems = new ArrayList();
	Handler selectHandler = new SelectHandler(this);
	String action;
	TextView moreButton;
	boolean isSingleSelect;

	/**
	 * Returns employee rows first, then buddy rows, each ordered by real_namepy, so a uid present
	 * in both tables appears twice. A keyword of a single space means no name filter; with it the
	 * buddy query reuses the employee condition, so buddyinfo rows are also filtered on state.
	 */
	final List searchMembers(String keyword) {
		List data = new ArrayList();
		String srcCont = "where state <> 3";
		String[] srcArgs = new String[] {};
		// Any other keyword matches as a substring: "li" becomes the argument "%li%" for both name
		// columns.
		if (!keyword.equals(" ")) {
			srcCont = "where  state <> 3 and (real_name like ? or real_namepy like ?)";
			srcArgs = new String[] { "%" + keyword + "%", "%" + keyword + "%" };
		}
		com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
				this.app, this.app.getUserId());
		Cursor cursor = dbHelper2
				.query("select real_name,uid,username,pic_url" + " from "
						+ "employeeinfo" + " " + srcCont
						+ " order by real_namepy asc", srcArgs);

		while (cursor.moveToNext()) {
			HashMap row;
			row = new HashMap();
			row.put("real_name", cursor.getString(cursor
					.getColumnIndex("real_name")));
			row.put("username", cursor.getString(cursor
					.getColumnIndex("username")));
			row.put("uid", cursor.getString(cursor
					.getColumnIndex("uid")));
			row.put("online", "1");
			row.put("icon", cursor.getString(cursor
					.getColumnIndex("pic_url")));
			if (existingUids != null  && existingUids.contains(cursor.getString(cursor
					.getColumnIndex("uid")))) {
			} else {
				Log.i("tag", "checklist:" + existingUids);
				data.add(row);
			}
		}
		cursor.close();
		String srcContBuddy = srcCont;
		String[] buddyArgs = srcArgs;
		if (!keyword.equals(" ")) {
			// The buddy search drops the state condition and also matches the extname column.
			srcContBuddy = "where real_name like ? or real_namepy like ? or extname like ?";
			buddyArgs = new String[] { "%" + keyword + "%", "%" + keyword + "%",
					"%" + keyword + "%" };
		}

		Cursor cursor2 = dbHelper2
				.query("select real_name,uid,username,pic_url,extname"
						+ " from buddyinfo " + srcContBuddy
						+ " order by real_namepy asc", buddyArgs);
		while (cursor2.moveToNext()) {
			HashMap hashMap = new HashMap();
			hashMap.put("real_name", cursor2.getString(cursor2
					.getColumnIndex("real_name")));
			hashMap.put("extname", cursor2.getString(cursor2
					.getColumnIndex("extname")));
			hashMap.put("username", cursor2.getString(cursor2
					.getColumnIndex("username")));
			hashMap.put("uid", cursor2.getString(cursor2
					.getColumnIndex("uid")));
			hashMap.put("online", "1");
			hashMap.put("icon", cursor2.getString(cursor2
					.getColumnIndex("pic_url")));
			if (existingUids != null	&& existingUids.contains(cursor2.getString(cursor2
					.getColumnIndex("uid")))) {
			} else {
				Log.i("tag", "checklist:" + existingUids);
				data.add(hashMap);
			}
		}
		cursor2.close();

		dbHelper2.close();
		return data;

	}

	/**
	 * Mode 1 reads employees whose state is not 3; any other mode reads buddies outside gid -100.
	 * Both leave out the current user and rows in existingUids. Employees are named by real_name;
	 * buddies prefer a non-empty extname, then a non-empty real_name, and otherwise get "".
	 */
	List loadMembers(int mode) {
		// Kept in the field but closed before returning, so each call opens its own executor.
		dbHelper = new com.fennovel.cclib.SqlExecutor(this.app, this.app
				.getUserId());
		List data = new ArrayList();
		String myuid = this.app.getUserId();
		String sql = "";
		if (mode == 1) {
			sql = "select `uid`,`real_name`,`pic_url`" + " from "
					+ "employeeinfo" + " where state!=3 and uid!=" + myuid
					+ "  order by real_namepy asc";
		} else {
			sql = "select `uid`,`real_name`,`pic_url`,`extname`" + " from "
					+ "buddyinfo" + " where  gid!=-100 and uid!=" + myuid
					+ " order by real_namepy asc";
		}
		Cursor cursor = dbHelper.query(sql, new String[] {});
		while (cursor.moveToNext()) {
			Map map = new HashMap();
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String realName = "";
			if (mode == 1) {
				if (cursor.getString(cursor.getColumnIndex("real_name")) != null)
					realName = cursor.getString(cursor
							.getColumnIndex("real_name"));
			} else {
				if (cursor.getString(cursor.getColumnIndex("extname")) != null
						&& !cursor.getString(cursor.getColumnIndex("extname"))
								.equals(""))
					realName = cursor.getString(cursor
							.getColumnIndex("extname"));
				else if (cursor.getString(cursor.getColumnIndex("real_name")) != null
						&& !cursor.getString(cursor.getColumnIndex("real_name"))
								.equals(""))
					realName = cursor.getString(cursor
							.getColumnIndex("real_name"));
			}

			map.put("icon", cursor.getString(cursor
					.getColumnIndex("pic_url")));
			map.put("friendname", realName);
			map.put("uid", uid);
			map.put("friendicon", "");
			map.put("online", "1");

			if (existingUids != null 	&& existingUids.contains(uid)) {

			} else {	Log.i("tag", "checklist:" + existingUids);
				data.add(map);
			}
		}
		cursor.close();
		dbHelper.close();
		return data;
	}

	/**
	 * The intent must carry an "action" extra, because it is compared without a null check; for
	 * "add" it must also carry "gid" and "type", which later code reads.
	 */
	void initGroupData() {
		this.app = (Global) getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		action = bundle.getString("action");
		if (action.equals("add")) {
			gid = bundle.getString("gid");
			type = bundle.getString("type");
			List list = DiscussGroupDao.getGroupMembers(this.app,gid, type);

			// Null entries from the member list are skipped; each other entry must have a non-null
			// "uid".
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				if (map != null) {
					String uid = map.get("uid").toString();
					existingUids.add(uid);
				}
			}
		}

		onlineIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends);
		offlineIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friendsoffline);
	}

	/**
	 * Links every uid in selectedUids to the given group id through ExtGroupService with the user
	 * id and token, and returns the service's boolean as is.
	 */
	public boolean addMembersOnServer(String discusgroupId2) {

		boolean result = com.fennovel.download.ExtGroupService.linkMembers(discusgroupId2,
				this.app.getUserId(), this.app.getTokenKey(), selectedUids);

		return result;
	}

	/**
	 * Returns the new group id as a string, or "0" for a null response, a missing "err" (ret stays
	 * -1), a non-zero err, or a member link call that fails.
	 */
	public String createDiscusGroup() {
		String discusgroupId2 = "0";
		Map map = new HashMap();
		map = com.fennovel.download.ExtGroupService.createGroup("无主题", this.app.getUserId(),
				this.app.getTokenKey());
		Log.i("tag", "创建讨论组DiscusRequest:" + map);
		if (map != null) {

			int ret = -1;

			if (map.get("err") != null)

				ret = Integer.parseInt(map.get("err").toString());

			if (ret == 0) {

				Map thisMap = (Map) map.get("this");

				// The "id" value must be an Integer, since it is cast directly.
				int ids = (Integer) thisMap.get("id");

				// If linking fails, the id is dropped and "0" is returned even though the server
				// created the group.
				if (addMembersOnServer(ids + ""))
					discusgroupId2 = Integer.toString(ids);
			} else {

				discusgroupId2 = "0";
			}
		} else {

			discusgroupId2 = "0";
		}

		return discusgroupId2;
	}

	/**
	 * Posts what=2 with "msgtext" to selectHandler in every branch. The limit counts existing plus
	 * selected members: 7 existing and 4 selected gives 11, which is refused. Local rows are
	 * written only after the server accepts the link.
	 */
	boolean inviteMembersToGroup() {
		boolean result = false;
		Message msg = new Message();
		msg.what = 2;

		Bundle b = new Bundle();
		if (selectedUids.size() == 0) {

			b.putString("msgtext", "请选择成员!");
			msg.setData(b);
			selectHandler.sendMessage(msg);
		} else if (selectedUids.size() + existingUids.size() > 10) {

			b.putString("msgtext", "临时讨论组成员不能超过10人!");
			msg.setData(b);
			selectHandler.sendMessage(msg);
		} else {

			// Adds the selection to the existing gid read in initGroupData.
			boolean added = addMembersOnServer(gid);
			if (added) {

				b.putString("msgtext", "添加成功!");
				msg.setData(b);
				selectHandler.sendMessage(msg);
				com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
						this.app, this.app.getUserId());
				for (int i = 0; i < selectedUids.size(); i++) {
					// Each selected uid is stored with type modeSeven, whatever the group's own
					// type.
					dbHelper2.executeUpdate("insert into discusmemberlist"
							+ "(uid,gid,type)" + "values("
							+ DatabaseUtils.sqlEscapeString(String.valueOf(selectedUids.get(i)))
							+ "," + DatabaseUtils.sqlEscapeString(gid) + ","
							+ com.fennovel.cclib.PulsePacket.modeSeven + ")",
							"discusmemberlist");
				}
				dbHelper2.close();
				result = added;
			} else {

				b.putString("msgtext", "添加失败!");
				msg.setData(b);
				selectHandler.sendMessage(msg);
			}
		}
		return result;
	}

	/**
	 * Unlike inviteMembersToGroup, the limit counts only the selection: 10 picks pass, 11 are
	 * refused. Every branch posts what=2 with "msgtext" to selectHandler; it returns true only
	 * after the group is created and its local rows are written.
	 */
	boolean createDiscusAndInvite() {
		String discusgroupId = "0";
		boolean result = false;
		Message msg = new Message();
		msg.what = 2;

		Bundle b = new Bundle();
		if (selectedUids.size() == 0) {

			b.putString("msgtext", "请选择成员!");
			msg.setData(b);
			selectHandler.sendMessage(msg);
		} else if (selectedUids.size() > 10) {

			b.putString("msgtext", "外部讨论组成员不能超过10个!");
			msg.setData(b);
			selectHandler.sendMessage(msg);
		} else {

			discusgroupId = createDiscusGroup();
			if (!discusgroupId.equals("0")) {

				b.putString("msgtext", "创建成功!");
				msg.setData(b);
				selectHandler.sendMessage(msg);

				// From here gid holds the new group's id, replacing any value taken from the
				// intent.
				gid = discusgroupId;

				com.fennovel.cclib.SqlExecutor dbHelper2 = new com.fennovel.cclib.SqlExecutor(
						this.app, this.app.getUserId());
				// updatetime is stored in whole seconds: 12345678 ms gives 12345.
				dbHelper2
						.executeUpdate(
								"insert into DiscusGroups"
										+ "(gid,updatetime,name,userid,type)"
										+ "values(" + discusgroupId + ","
										+ System.currentTimeMillis() / 1000
										+ ",'无主题'," + this.app.getUserId()
										+ "," + com.fennovel.cclib.PulsePacket.modeSeven + ")",
								"DiscusGroups");
				for (int i = 0; i < selectedUids.size(); i++) {
					dbHelper2.executeUpdate("insert into discusmemberlist"
							+ "(uid,gid,type)" + "values(" + selectedUids.get(i)
							+ "," + discusgroupId + "," + com.fennovel.cclib.PulsePacket.modeSeven
							+ ")", "discusmemberlist");
				}
				// The creator is added as a member too, so the local group holds the selection
				// plus the current user.
				dbHelper2.executeUpdate("insert into discusmemberlist" + "(uid,gid,type)"
						+ "values(" + this.app.getUserId() + ","
						+ discusgroupId + "," + com.fennovel.cclib.PulsePacket.modeSeven + ")",
						"discusmemberlist");
				dbHelper2.close();
				result = true;
			} else {

				b.putString("msgtext", "创建失败!");
				msg.setData(b);
				selectHandler.sendMessage(msg);
			}
		}
		return result;
	}

	/**
	 * The friends group ("好友") is built only when not adding, or when adding to a group of type
	 * modeSeven; the enterprise group ("企业") is always last. type is read only when action is
	 * "add", because the || short-circuits; otherwise type is null.
	 */
	void buildGroupLists() {
		groupItems = new ArrayList();
		this.childItems = new ArrayList();
		if (!action.equals("add") || type.equals(Integer.toString(com.fennovel.cclib.PulsePacket.modeSeven))) {
			List secondlevellist = loadMembers(2);
			this.childItems.add(secondlevellist);
			Map m = new HashMap();
			m.put("groupname", "好友");

			groupItems.add(m);
		}
		this.childItems.add(loadMembers(1));
		Map m1 = new HashMap();
		m1.put("groupname", "企业");

		groupItems.add(m1);
	}

	/**
	 * initGroupData must run before the title is chosen and before buildGroupLists, since both
	 * read action. The lists are built before the adapter is created, and every group is expanded
	 * at start.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.giscusgroup_add);
		dialogHelper = new com.fennovel.cc.util.DialogHelper(this);
		initGroupData();
		((Button) findViewById(R.id.back)).setOnClickListener(new SelectCloseClickListener(this));

		moreButton = (Button) this.findViewById(R.id.more);
		if (action.equals("add"))
			((TextView) findViewById(R.id.childtitle)).setText("添加参与人");
		else
			((TextView) findViewById(R.id.childtitle)).setText("选择参与人");

		memberList = (ExpandableListView) findViewById(R.id.list);
		moreButton.setOnClickListener(new SelectConfirmClickListener(this));
		buildGroupLists();
		this.groupAdapter = new DiscusGroupSelectExpandAdapter(this, this);
		memberList.setAdapter(this.groupAdapter);
		memberList.setGroupIndicator(null);
		for (int i = 0; i < groupItems.size(); i++) {
			memberList.expandGroup(i);
		}
		searchList = (ListView) findViewById(R.id.searchlist);
		searchAdapter = new DiscusGroupSelectAdapter(this, this);
		searchList.setAdapter(searchAdapter);

		clearSearchButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		clearSearchButton.setOnClickListener(new SelectClearClickListener(this));

		searchEdit.addTextChangedListener(new SelectSearchTextWatcher(this));

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
