/*
 * Lets the user pick contacts, either to add to an existing group (action "add") or as
 * participants otherwise. loadArguments reads the intent extras. In add mode it also collects the
 * group's current member uids into checkedUids. buildGroups then calls loadMembers to fill the
 * parallel header and child lists from the local employeeinfo and buddyinfo tables, skipping those
 * uids. searchContacts applies the same exclusion to a typed name query. commitMembers sends
 * selectedMembers to GroupService, copies them into local groupmemberlist rows and reports the
 * outcome through groupManAddHandler. onCreate must call loadArguments before buildGroups, because
 * buildGroups reads action, groupType and checkedUids.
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

import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.cclib.Global;
import com.fennovel.download.GroupService;
import com.fennovel.download.GroupStore;
import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManAdd extends BaseNetworkActivity {
	// 图标
	Bitmap friendsIcon;
	/**
	 * Decoded from resources in loadArguments, together with friendsIcon, once per creation of the
	 * activity.
	 */
	Bitmap friendsOfflineIcon;

	ExpandableListView groupList;
	ListView searchList;
	TextView moreButton;

	/**
	 * Uids of members the group already has. Only loadArguments fills it, and only in add mode, so
	 * it stays empty otherwise and nothing is excluded. loadMembers and searchContacts drop any
	 * row whose uid is listed here.
	 */
	List checkedUids = new ArrayList();
	SqlExecutor dbHelper;
	Global app;
	ImageView clearButton;
	boolean addSucceeded;
	EditText searchEdit;
	GroupManAddAdapter searchAdapter;
	FriendSelectAdapter groupAdapter;
	int count = 0;
	List searchResults = new ArrayList();
	Boolean enabled = true;
	/**
	 * Uids the user has picked. commitMembers sends the whole list to the server and then writes
	 * one local row per entry.
	 */
	List selectedMembers = new ArrayList();
	String groupId, groupName;
	DialogHelper dialogHelper;
	/**
	 * Read as an int extra in add mode only; it keeps its default of 0 otherwise.
	 */
	int groupType;
	String action;
	// 存放数据
	List<Map> groupHeaders = new ArrayList();

	List<List<Map>> groupChildren = new ArrayList();

	/**
	 * Created with this activity when the object is built; commitMembers posts every outcome here
	 * as a message with what 2.
	 */
	Handler groupManAddHandler = new GroupManAddHandler(this);

	// 搜索联系人,sql
	final List searchContacts(String strValue) {
		// Returns employee rows first, then buddy rows. Each row is a map with real_name,
		// username, uid, online "1" and icon, and buddy maps also carry extname.
		List arrayList = new ArrayList();
		// 转义单引号,避免拼接的 SQL 出错
		strValue = strValue.replace("'", "''");

		// A single space means no name filter, so employees are limited only to state not 3. Any
		// other text, after quote doubling, is matched as a substring of real_name or real_namepy.
		// For example, O'Neil becomes O''Neil inside the LIKE pattern.
		String strWhere = "where state <> 3";
		if (!strValue.equals(" ")) {
			strWhere = "where  state <> 3 and (real_name like '%" + strValue
					+ "%' or real_namepy like '%" + strValue + "%')";
		}
		// A local helper that is closed at the end; the dbHelper field is not touched here.
		SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());
		Cursor employeeCursor = dbHelper
				.query("select real_name,uid,username,pic_url from employeeinfo "
						+ strWhere + " order by real_namepy asc", new String[0]);
		while (employeeCursor.moveToNext()) {
			HashMap hashMap = new HashMap();
			String real_name = employeeCursor.getString(employeeCursor
					.getColumnIndex("real_name"));
			String username = employeeCursor.getString(employeeCursor
					.getColumnIndex("username"));

			hashMap.put("real_name", real_name);
			hashMap.put("username", username);
			hashMap.put("uid", employeeCursor.getString(employeeCursor
					.getColumnIndex("uid")));
			hashMap.put("online", "1");
			hashMap.put("icon", employeeCursor.getString(employeeCursor
					.getColumnIndex("pic_url")));
			// 企业联系人排除
			if (checkedUids != null
					&& checkedUids.contains(employeeCursor
							.getString(employeeCursor.getColumnIndex("uid"))))
				continue;
			Log.i("tag", "checklist:" + checkedUids);
			arrayList.add(hashMap);
		}
		employeeCursor.close();
		// The buddy filter also matches extname. When strValue is a single space, strWhere keeps
		// the employee filter text from above.
		if (!strValue.equals(" ")) {
			strWhere = "where real_name like '%" + strValue
					+ "%' or real_namepy like '%" + strValue
					+ "%' or extname like '%" + strValue + "%'";
		}
		Cursor buddyCursor = dbHelper
				.query("select real_name,uid,username,pic_url,extname from buddyinfo "
						+ strWhere + " order by real_namepy asc", new String[0]);
		// A uid present in both tables appears twice in the result, once from each query.
		while (buddyCursor.moveToNext()) {
			HashMap hashMap = new HashMap();
			String real_name = buddyCursor.getString(buddyCursor
					.getColumnIndex("real_name"));
			String username = buddyCursor.getString(buddyCursor
					.getColumnIndex("username"));
			String extname = buddyCursor.getString(buddyCursor
					.getColumnIndex("extname"));
			hashMap.put("real_name", real_name);
			hashMap.put("extname", extname);
			hashMap.put("username", username);
			hashMap.put("uid", buddyCursor.getString(buddyCursor
					.getColumnIndex("uid")));
			hashMap.put("online", "1");
			hashMap.put("icon", buddyCursor.getString(buddyCursor
					.getColumnIndex("pic_url")));
			// 好友联系人排除
			if (checkedUids != null
					&& checkedUids.contains(buddyCursor.getString(buddyCursor
							.getColumnIndex("uid"))))
				continue;
			Log.i("tag", "checklist:" + checkedUids);
			arrayList.add(hashMap);
		}

		buddyCursor.close();

		dbHelper.close();

		return arrayList;

	}

	List loadMembers(int type) {

		// Assigns the dbHelper field, which is closed before returning. Type 1 reads employees
		// with state not 3; any other value reads buddies whose gid is not -100. Both queries
		// leave out the signed-in user's own uid and sort by real_namepy.
		dbHelper = new SqlExecutor(app, app.getUserId());
		List employeeList = new ArrayList();

		String uid = app.getUserId();
		String sql = "select `uid`,`real_name`,`pic_url` from employeeinfo where state!=3 and uid!="
				+ uid + "  order by real_namepy asc";

		if (type != 1)
			sql = "select `uid`,`real_name`,`pic_url`,`extname` from buddyinfo where  gid!=-100 and uid!="
					+ uid + " order by real_namepy asc";

		Cursor cs = dbHelper.query(sql, new String[0]);
		while (cs.moveToNext()) {
			Map map = new HashMap();
			String strId = cs.getString(cs.getColumnIndex("uid"));
			// Display name: employees use real_name, while buddies prefer a non-empty extname,
			// then a non-empty real_name, and otherwise stay empty.
			String strName = "";
			if (type == 1) {
				if (cs.getString(cs.getColumnIndex("real_name")) != null)
					strName = cs.getString(cs.getColumnIndex("real_name"));
			} else {
				if (cs.getString(cs.getColumnIndex("extname")) != null
						&& !cs.getString(cs.getColumnIndex("extname")).equals(
								""))
					strName = cs.getString(cs.getColumnIndex("extname"));
				else {
					if (cs.getString(cs.getColumnIndex("real_name")) != null
							&& !cs.getString(cs.getColumnIndex("real_name"))
									.equals(""))
						strName = cs
								.getString(cs.getColumnIndex("real_name"));
				}
			}
			// friendicon is always empty and online is always "1". The map is built before the
			// exclusion check, so skipped rows are simply dropped.
			map.put("icon", cs.getString(cs.getColumnIndex("pic_url")));
			map.put("friendname", strName);
			map.put("uid", strId);
			map.put("friendicon", "");
			map.put("online", "1");
			// 剔除已存在的群成员
			if (checkedUids != null && checkedUids.contains(strId))
				continue;
			Log.i("tag", "checklist:" + checkedUids);
			employeeList.add(map);

		}
		cs.close();
		dbHelper.close();

		return employeeList;

	}
	void loadArguments() {
		app = ((Global) getApplicationContext());

		// The extras and the action extra must be present, since a missing action makes the equals
		// call below throw.
		Bundle localBundle = getIntent().getExtras();
		action = localBundle.getString("action");

		if (action.equals("add")) {
			groupId = localBundle.getString("gid");
			groupType = localBundle.getInt("type");
			groupName = localBundle.getString("groupname");

			// groupType is passed as text, so type 5 becomes "5". Null entries are skipped, and
			// each remaining map must carry a uid.
			List temp = GroupStore.listGroupMembers(app, groupId, groupType
					+ "");
			Log.i("tag", "temp:" + temp);
			for (int i = 0; i < temp.size(); i++) {
				Map localMap = (Map) temp.get(i);
				if (localMap != null) {
					String str = localMap.get("uid").toString();
					checkedUids.add(str);
				}
			}

		}

		friendsIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends);
		friendsOfflineIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friendsoffline);

	}

	/**
	 * Sends the whole selectedMembers list in one call with the user's id and token; the boolean
	 * result decides which branch commitMembers takes.
	 */
	public boolean addMemberToGroup(String groupId) {
		return (GroupService.linkMembers(groupId, app.getUserId(), app
				.getTokenKey(), this.selectedMembers));

	}

	/**
	 * Every outcome reaches groupManAddHandler as what 2 with a "msgtext" string. An empty selection only
	 * sends the prompt and returns false without calling the server. Local rows and the member
	 * count are written only after the server accepts the members.
	 */
	boolean commitMembers() {
		boolean success = false;
		Message message = new Message();

		// The single message is filled and sent on whichever branch runs.
		message.what = 2;
		Bundle localBundle = new Bundle();

		if (selectedMembers.size() == 0) {
			localBundle.putString("msgtext", "请选择成员!");
			message.setData(localBundle);
			groupManAddHandler.sendMessage(message);
		} else {
			success = addMemberToGroup(groupId);
			if (success) {
				localBundle.putString("msgtext", "添加成功!");
				message.setData(localBundle);
				groupManAddHandler.sendMessage(message);

				// 插入群成员
				SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());

				// Each uid is spliced into the SQL as a bare number with groupId and groupType.
				// For example, uid 12, gid 30 and type 1 give values(12,30,1).
				for (int i = 0; i < selectedMembers.size(); i++) {
					dbHelper.executeUpdate("insert into groupmemberlist(uid,gid,type)values("
							+ selectedMembers.get(i)
							+ ","
							+ groupId
							+ ","
							+ groupType + ")", "discusmemberlist");
				}
				// Passes the number of members just added as text, so three selections give "3".
				GroupStore.updateMemberCount(app, groupId, groupType
						+ "", selectedMembers.size() + "");
				dbHelper.close();

			} else {

				localBundle.putString("msgtext", "添加失败!");
				message.setData(localBundle);
				groupManAddHandler.sendMessage(message);
			}

		}
		return success;

	}
	/**
	 * groupHeaders and groupChildren stay parallel, so header i names list i. The friends section
	 * is first, and only when action is not "add" or groupType equals PulsePacket.modeSix. The
	 * enterprise section is always last. Both lists are recreated, so another call rebuilds them
	 * instead of appending.
	 */
	void buildGroups() {
		groupHeaders = new ArrayList();
		groupChildren = new ArrayList();
		// 添加好友
		if (!action.equals("add") || groupType == PulsePacket.modeSix) {
			groupChildren.add(loadMembers(2));
			Map appmap = new HashMap();
			appmap.put("groupname", "好友");
			groupHeaders.add(appmap);
		}
		// 添加企业联系人
		groupChildren.add(loadMembers(1));
		Map appmap = new HashMap();
		appmap.put("groupname", "企业");
		groupHeaders.add(appmap);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.groupmanadd);
		// Must run before the title choice and buildGroups, which read action, groupType and
		// checkedUids.
		loadArguments();
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new GroupManAddBackListener(this));
		TextView vtitle = (TextView) this.findViewById(R.id.childtitle);
		// The view is cast to Button although the field is a TextView, so the layout's more view
		// must be a Button.
		this.moreButton = (Button) findViewById(R.id.more);
		if (action.equals("add"))
			vtitle.setText("添加参与人");
		else
			vtitle.setText("选择参与人");
		moreButton.setOnClickListener(new AddMembersClickListener(this));

		buildGroups();
		groupAdapter = new FriendSelectAdapter(this, this);

		groupList = (ExpandableListView) this.findViewById(R.id.list);
		groupList.setAdapter(groupAdapter);
		groupList.setGroupIndicator(null);
		// Expands every section, which is one or two depending on buildGroups.
		for (int i = 0; i < groupHeaders.size(); i++) {

			groupList.expandGroup(i);
		}

		searchList = (ListView) this.findViewById(R.id.searchlist);
		searchAdapter = new GroupManAddAdapter(this, this);
		searchList.setAdapter(searchAdapter);

		clearButton = (ImageView) this.findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) this.findViewById(R.id.etSearch);
		clearButton.setOnClickListener(new GroupManAddClearTextClickListener(this));

		searchEdit.addTextChangedListener(new SearchWatcher(this));

	}

	/**
	 * Both lifecycle overrides only call through to the base class.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
