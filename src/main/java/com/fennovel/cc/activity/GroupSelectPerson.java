/*
 * Lets the user pick people from the local employeeinfo and buddyinfo tables, either to add to an
 * existing discussion group or to create a new group on the server. initData reads the intent
 * extras first; in "add" mode it fills selectedUids with the group's current members so that
 * loadContacts and searchContacts leave them out. loadGroupLists then builds the parallel
 * groupHeaders and groupChildren lists for the expandable list, and searchContacts produces rows
 * for the search list. The selectedMembers list, whose entries are written as uid values, is sent
 * by addMembersToGroup or saveNewGroup to the server and mirrored into local tables. Each outcome
 * is reported to personSelectHandler as a message with what set to 2.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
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

import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.DiscussGroupDao;
import com.fennovel.download.GroupService;
import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSelectPerson extends BaseNetworkActivity {

	EditText searchEdit;
	ImageView deleteIcon;

	ExpandableListView groupList;
	ListView searchList;

	PersonSearchListAdapter searchAdapter;
	ExpandableFriendAdapter groupAdapter;

	/**
	 * Parallel lists: entry i of groupHeaders is the header map for the list of contact maps at
	 * index i of groupChildren, and loadGroupLists replaces both together.
	 */
	List groupHeaders;
	List groupChildren;

	List members = new ArrayList();
	/**
	 * Uids already in the group being extended. initData fills it in add mode, and both contact
	 * queries drop any row whose uid is in it.
	 */
	List selectedUids;

	/**
	 * "add" extends the group named by groupId. Any other value means a new group is created from
	 * subject and the three ids below.
	 */
	String action;

	boolean pending;

	String subject;
	String groupId; // 修改时根据ID 去add谁
	String groupType;

	/**
	 * These values come from the intent only when creating a group. They go both to the server and
	 * into the local groups row.
	 */
	int verificationId;
	int tradeId;
	int parentId;

	int count = 0;

	Bitmap onlineIcon;
	Bitmap offlineIcon;
	Global globalApp;
	Boolean selectable = true;

	TextView moreButton;
	DialogHelper dialog;
	SqlExecutor dbHelper;

	/* 已选择列表 */
	List selectedMembers = new ArrayList();

	public GroupSelectPerson() {
		groupHeaders = new ArrayList();
		groupChildren = new ArrayList();
		selectedUids = new ArrayList();
	}

	/**
	 * Returns matching employeeinfo rows followed by matching buddyinfo rows, each block sorted by
	 * real_namepy, minus any uid in selectedUids. A text of a single space means no name filter.
	 * Otherwise, for example, "li" matches any real_name or real_namepy containing li. Every map
	 * gets online "1".
	 */
	final List searchContacts(String text) {
		List data = new ArrayList();
		// quotes are doubled so the search text cannot break the SQL literal
		String safeText = text.replace("'", "''");
		String prefix = "where state <> 3";
		String whereClause = prefix;
		// Only the exact single-space string skips the name filter. An empty string still builds a
		// like clause, and that clause matches every name.
		if (!text.equals(" "))
			whereClause = "where  state <> 3 and (real_name like " + "'%" + safeText
					+ "%'" + " or real_namepy like '%" + safeText + "%')";
		SqlExecutor sqlHelper = new SqlExecutor(globalApp, globalApp.getUserId());
		Cursor cursor = sqlHelper.query(
				"select real_name,uid,username,pic_url from employeeinfo "
						+ whereClause + " order by real_namepy asc", new String[0]);
		while (cursor.moveToNext()) {
			Map item = new HashMap();
			item.put("real_name",
					cursor.getString(cursor.getColumnIndex("real_name")));
			item.put("username",
					cursor.getString(cursor.getColumnIndex("username")));
			item.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
			item.put("online", "1");
			item.put("icon", cursor.getString(cursor.getColumnIndex("pic_url")));
			// Already-selected people are skipped, so in add mode the results hold only people who
			// can still be added.
			if (selectedUids != null
					&& selectedUids.contains(cursor.getString(cursor
							.getColumnIndex("uid")))) {
				continue;
			} else {
				Log.i("tag", "checklist:" + selectedUids);
				data.add(item);
			}
		}

		cursor.close();

		// With a search text, buddy rows are not filtered by state and may also match on extname.
		// With the single space, the state-only whereClause built for employees is reused here.
		Cursor cursor1 = sqlHelper
				.query("select real_name,uid,username,pic_url,extname from buddyinfo "
						+ ((!text.equals(" ")) ? "where real_name like " + "'%"
								+ safeText
								+ "%'"
								+ " or real_namepy like '%"
								+ safeText
								+ "%' or extname like '%" + safeText + "%'"
								: whereClause) + " order by real_namepy asc", new String[0]);
		while (cursor1.moveToNext()) {
			Map item = new HashMap();
			item.put("real_name",
					cursor1.getString(cursor1.getColumnIndex("real_name")));
			item.put("extname",
					cursor1.getString(cursor1.getColumnIndex("extname")));
			item.put("username",
					cursor1.getString(cursor1.getColumnIndex("username")));
			item.put("uid", cursor1.getString(cursor1.getColumnIndex("uid")));
			item.put("online", "1");
			item.put("icon", cursor1.getString(cursor1.getColumnIndex("pic_url")));
			if (selectedUids != null
					&& selectedUids.contains(cursor1.getString(cursor1
							.getColumnIndex("uid")))) {
				continue;
			} else {
				Log.i("tag", "checklist:" + selectedUids);
				data.add(item);
			}
		}
		cursor1.close();
		sqlHelper.close();
		return data;
	}

	/**
	 * Type 1 reads employeeinfo rows whose state is not 3. Any other type reads buddyinfo rows
	 * whose gid is not -100. Both exclude the current user and any uid in selectedUids, and both
	 * sort by real_namepy.
	 */
	List loadContacts(int type) {

		List data = new ArrayList();

		dbHelper = new SqlExecutor(globalApp,
				globalApp.getUserId());

		String uidString = this.globalApp.getUserId();

		String sql = "";
		if (type == 1) {
			sql = "select `uid`,`real_name`,`pic_url` from employeeinfo where state!=3 and uid!="
					+ uidString + "  order by real_namepy asc";
		} else {
			sql = "select `uid`,`real_name`,`pic_url`,`extname` from buddyinfo where  gid!=-100 and uid!="
					+ uidString + " order by real_namepy asc";
		}
		Cursor cursor = dbHelper.query(sql, new String[0]);
		while (cursor.moveToNext()) {
			Map item = new HashMap();
			String uid = cursor.getString(cursor.getColumnIndex("uid"));

			String realName = "";

			// Sets the display name. For employees it is real_name, or "" when null. For buddies a
			// non-empty extname wins, then a non-empty real_name, else "". For example, a buddy
			// with extname "" and real_name "Wang" gets "Wang".
			if (type == 1) {

				if (cursor.getString(cursor.getColumnIndex("real_name")) != null) {
					realName = cursor.getString(cursor
							.getColumnIndex("real_name"));
				}

			} else {
				if ((cursor.getString(cursor.getColumnIndex("extname")) != null)
						&& !(cursor.getString(cursor.getColumnIndex("extname"))
								.equals(""))) {
					realName = cursor.getString(cursor.getColumnIndex("extname"));
				} else if ((cursor.getString(cursor
						.getColumnIndex("real_name")) != null)
						&& !(cursor.getString(cursor.getColumnIndex("real_name"))
								.equals(""))) {
					realName = cursor.getString(cursor
							.getColumnIndex("real_name"));
				}
			}

			item.put("icon", cursor.getString(cursor.getColumnIndex("pic_url")));
			item.put("friendname", realName);

			item.put("uid", uid);
			item.put("friendicon", "");
			item.put("online", "1");

			if (selectedUids != null && selectedUids.contains(uid)) {
				continue;
			} else {
				Log.i("tag", "checklist:" + selectedUids);
				data.add(item);
			}
		}

		cursor.close();
		dbHelper.close();
		return data;
	}

	/**
	 * This must run before loadGroupLists, which reads action, groupType and selectedUids from
	 * here. Int extras that are absent read as 0.
	 */
	@SuppressWarnings("unchecked")
	void initData() {
		this.globalApp = (Global) this.getApplicationContext();

		Bundle bundle = this.getIntent().getExtras();

		action = bundle.getString("action");

		// The group's current members come from DiscussGroupDao, and null entries in that list are
		// skipped.
		if (action.equals("add")) {
			groupId = bundle.getString("gid");
			groupType = bundle.getString("type");
			List list = DiscussGroupDao.getGroupMembers(
					globalApp, groupId, groupType);
			for (int i = 0; i < list.size(); i++) {

				Map map = (Map) list.get(i);
				if (map != null) {
					String uid = map.get("uid").toString();
					selectedUids.add(uid);
				}
			}

		} else {
			this.subject = bundle.getString("subject");
			this.verificationId = bundle.getInt("verificationid");
			this.parentId = bundle.getInt("parentid");
			this.tradeId = bundle.getInt("tradeid");
		}

		this.onlineIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.friends);
		this.offlineIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.friendsoffline);

	}

	/**保存成员到群里**/
	public boolean addMembers(String gid) {

		// Links every entry of selectedMembers to gid on the server, using the current user id and
		// token. Both createGroup and addMembersToGroup rely on this boolean.
		return GroupService.linkMembers(
				gid, globalApp.getUserId(),
				globalApp.getTokenKey(), selectedMembers);

	}

	/**保存群到服务器**/
	@SuppressWarnings("unchecked")
	public String createGroup() {

		Map result = new HashMap();

		// The company id falls back to 0 when the global value is empty. Otherwise both the user
		// id and the company id must parse as integers.
		result = GroupService.createGroup(
				Integer.parseInt(this.globalApp.getUserId()),
				(!this.globalApp.getCompanyId().equals("")) ? Integer
						.parseInt(this.globalApp.getCompanyId()) : 0,
				this.globalApp.getTokenKey(), this.subject,
				this.verificationId, this.tradeId, this.parentId);

		String gid = "";

		if (result != null) {

			// An err of 0 means success. A missing err counts as -1, and any non-zero value leaves
			// gid as "".
			int gidValue = (result.get("err") != null) ? Integer
					.parseInt(result.get("err").toString()) : -1;

			if (gidValue == 0) {

				Map values = (Map) result.get("this");
				int newGid = (Integer) values.get("id");

				// The new id is returned only when linking the selected members also succeeds.
				if (this.addMembers(String.valueOf(newGid)))
					gid = Integer.toString(newGid);

			}

		}

		return gid;
	}

	@SuppressWarnings("static-access")
	boolean addMembersToGroup() {
		boolean result = false;
		// Every path posts one what=2 message with an empty msgtext.
		Message msg = new Message();
		msg.what = 2;
		Bundle b = new Bundle();

		// With nothing selected, the server is not called and false is returned.
		if (this.selectedMembers.size() == 0) {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
			return result;
		}

		result = addMembers(groupId);

		if (result) {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
			// Local rows are written only for an integer groupId, because it is concatenated
			// unquoted into the insert. Each selected member gets one discusmemberlist row with
			// type modeSix.
			if (groupId != null && groupId.matches("-?\\d+")) {
				SqlExecutor sqlHelper = new SqlExecutor(
						this.globalApp, this.globalApp.getUserId());
				for (int i = 0; i < selectedMembers.size(); i++) {
					sqlHelper.executeUpdate("insert into discusmemberlist(uid,gid,type)values("
							+ selectedMembers.get(i)
							+ ","
							+ groupId
							+ ","
							+ PulsePacket.modeSix + ")", "discusmemberlist");
				}
				sqlHelper.close();
			}
		} else {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
		}

		return result;
	}

	@SuppressWarnings("static-access")
	boolean saveNewGroup() {
		// Returns true only after the group is created remotely and its rows are inserted locally.
		// Every other path posts the what=2 message and returns false.
		boolean result = false;

		Message msg = new Message();
		msg.what = 2;
		Bundle b = new Bundle();

		// Because subject is trimmed, a name made only of spaces is rejected before any server
		// call.
		if (subject.trim().equals("")) {
			b.putString("msgtext", "群名称不能为空！");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
			return result;
		}
		if (this.selectedMembers.size() == 0) {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
			return result;
		}

		String gid = "";

		gid = createGroup();

		// an empty id means the server did not create the group or link its members
		if (!gid.equals("0") && !gid.equals("")) {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
			// From here on, groupId holds the new id.
			groupId = gid;
			SqlExecutor sqlHelper = new SqlExecutor(
					this.globalApp, this.globalApp.getUserId());
			// addtime is in seconds (milliseconds divided by 1000). membernum counts only the
			// selected members, not the creator who is inserted below. The subject has its single
			// quotes doubled.
			sqlHelper
					.executeUpdate("insert into groups(gid,addtime,groupname,membernum,ownerid,type,addauthority,parentindustry,industry)values("
							+ gid
							+ ","
							+ System.currentTimeMillis()
							/ 1000
							+ ",'"
							+ subject.replace("'", "''")
							+ "',"
							+ selectedMembers.size()
							+ ","
							+ this.globalApp.getUserId()
							+ ","
							+ PulsePacket.modeSix
							+ ","
							+ verificationId
							+ ","
							+ parentId
							+ ","
							+ tradeId
							+ ")", "DiscusGroups");
			for (int i = 0; i < selectedMembers.size(); i++) {
				sqlHelper
						.executeUpdate("insert into groupmemberlist(uid,gid,type)values("
								+ selectedMembers.get(i)
								+ ","
								+ gid
								+ ","
								+ PulsePacket.modeSix + ")", "discusmemberlist");
			}
			// The creator is added as a member with ismanager 2, after all the selected members.
			sqlHelper
					.executeUpdate("insert into groupmemberlist(uid,gid,type,ismanager)values("
							+ this.globalApp.getUserId()
							+ ","
							+ gid
							+ ","
							+ PulsePacket.modeSix
							+ ",2)", "discusmemberlist");
			sqlHelper.close();

			return true;
		} else {
			b.putString("msgtext", "");
			msg.setData(b);
			this.personSelectHandler.sendMessage(msg);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	void loadGroupLists() {

		Map item;

		groupHeaders = new ArrayList();
		groupChildren = new ArrayList();

		// The buddy section is built when creating a group, or in add mode only for groups of type
		// modeSix. Thanks to the short-circuit, groupType is read only in add mode. The employee
		// section is always last, so there are one or two sections.
		if (!action.equals("add")
				|| groupType.equals(Integer.toString(PulsePacket.modeSix))) {
			List data = loadContacts(2);
			groupChildren.add(data);
			item = new HashMap();
			item.put("groupname", "");
			groupHeaders.add(item);
		}

		List data = loadContacts(1);
		groupChildren.add(data);
		item = new HashMap();
		item.put("groupname", "");
		groupHeaders.add(item);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.giscusgroup_add);

		// initData must come before loadGroupLists and the adapter, since both depend on the
		// fields it sets.
		initData();

		Button closeButton = (Button) findViewById(R.id.back);
		closeButton.setOnClickListener(new PersonCloseListener(this));

		TextView title = (TextView) findViewById(R.id.childtitle);

		moreButton = (Button) findViewById(R.id.more);

		if (action.equals("add")) {
			title.setText("");
		} else {
			title.setText("");
		}
		moreButton.setOnClickListener(new PersonConfirmListener(this));

		loadGroupLists();

		groupAdapter = new ExpandableFriendAdapter(this, this);

		groupList = (ExpandableListView) findViewById(R.id.list);
		groupList.setAdapter(groupAdapter);
		groupList.setGroupIndicator(null);
		// Every section starts expanded.
		for (int i = 0; i < groupHeaders.size(); i++) {
			groupList.expandGroup(i);
		}

		searchList = (ListView) findViewById(R.id.searchlist);
		searchAdapter = new PersonSearchListAdapter(this, this);
		searchList.setAdapter(searchAdapter);

		deleteIcon = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		deleteIcon.setOnClickListener(new PersonClearTextListener(this));
		searchEdit
				.addTextChangedListener(new PersonSearchTextWatcher(this));

	}

	/**
	 * Receives the what=2 status messages posted by addMembersToGroup and saveNewGroup.
	 */
	Handler personSelectHandler = new PersonSelectHandler(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
