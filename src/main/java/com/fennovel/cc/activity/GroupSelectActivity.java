/*
 * Lets the user pick contacts, either to add to an existing discussion group (action "add") or to
 * start a new one. loadArguments reads the extras and, in add mode, fills checkedUids from
 * DiscussGroupDao. buildGroups fills parallel header and child lists through loadMembers from the
 * local employeeinfo and buddyinfo tables, dropping those uids, and searchContacts does the same
 * for a typed query. addMembersToGroup links selectedMembers to groupId through ExtGroupService.
 * createDiscussAndAdd first creates a group via createDiscussGroup, then records the group and its
 * members locally. Both report to groupSelectHandler with what 2, and loadArguments must precede
 * buildGroups.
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
import com.fennovel.download.ExtGroupService;
import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSelectActivity extends BaseNetworkActivity {
	// 图标
	Bitmap friendsIcon;
	Bitmap friendsOfflineIcon;

	ExpandableListView groupList;
	ListView searchList;

	TextView moreButton;

	/**
	 * Uids already in the discussion group. Only loadArguments fills it, and only in add mode;
	 * loadMembers and searchContacts skip any row whose uid is listed.
	 */
	List checkedUids = new ArrayList();
	SqlExecutor dbHelper;
	Global app;
	ImageView clearButton;
	/**
	 * The methods below use their own local success variables rather than this field.
	 */
	boolean success;
	EditText searchEdit;
	SelectedAdapter searchAdapter;
	GroupSelectExpandableAdapter groupAdapter;
	int count = 0;
	List searchResults = new ArrayList();
	Boolean enabled = true;
	/**
	 * Uids the user has picked; each one becomes one discusmemberlist row after the server accepts
	 * them.
	 */
	List selectedMembers = new ArrayList();
	/**
	 * Set from the gid extra in add mode, and replaced by the new group's id once
	 * createDiscussAndAdd succeeds.
	 */
	String groupId;
	DialogHelper dialog;
	/**
	 * Kept as a String read with getString, so buildGroups compares it to modeSeven as text.
	 */
	String groupType;
	String action;
	// 存放数据
	List<Map> groupHeaders = new ArrayList();

	List<List<Map>> groupChildren = new ArrayList();

	/**
	 * Created with this activity when the object is built; both commit paths post their prompt or
	 * result here as what 2.
	 */
	Handler groupSelectHandler = new GroupSelectHandler(this);

	// 搜索联系人,sql
	final List searchContacts(String strValue) {
		// Returns employee matches first, then buddy matches, as maps with real_name, username,
		// uid, online "1" and icon, plus extname for buddies.
		List arrayList = new ArrayList();
		// 转义单引号,避免拼接的 SQL 出错
		strValue = strValue.replace("'", "''");

		// A single space disables the name filter. Other text, after quote doubling, is matched as
		// a substring; for example, O'Neil is searched as O''Neil.
		String strWhere = "where state <> 3";
		if (!(strValue.equals(" ")))
			strWhere = "where  state <> 3 and (real_name like '%" + strValue
					+ "%' or real_namepy like '%" + strValue + "%')";
		// A local helper rather than the dbHelper field, closed after both cursors.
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
			if ((this.checkedUids != null)
					&& (this.checkedUids.contains(employeeCursor
							.getString(employeeCursor.getColumnIndex("uid")))))
				continue;
			Log.i("tag", "checklist:" + this.checkedUids);
			arrayList.add(hashMap);
		}
		employeeCursor.close();
		// The buddy filter also matches extname. For a single space, strWhere keeps the employee
		// filter text.
		if (!strValue.equals(" "))
			strWhere = "where real_name like '%" + strValue
					+ "%' or real_namepy like '%" + strValue
					+ "%' or extname like '%" + strValue + "%'";
		Cursor buddyCursor = dbHelper
				.query("select real_name,uid,username,pic_url,extname from buddyinfo "
						+ strWhere + " order by real_namepy asc", new String[0]);
		// No deduplication across the two queries, so a uid found in both tables yields two rows.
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
			if ((this.checkedUids != null)
					&& (this.checkedUids.contains(buddyCursor.getString(buddyCursor
							.getColumnIndex("uid")))))
				continue;
			Log.i("tag", "checklist:" + this.checkedUids);
			arrayList.add(hashMap);
		}
		buddyCursor.close();
		dbHelper.close();
		return arrayList;

	}
	
	List loadMembers(int type) {

		// Assigns the dbHelper field and closes it before returning. Type 1 reads employees with
		// state not 3, and any other type reads buddies whose gid is not -100. The current user's
		// own uid is excluded either way.
		dbHelper = new SqlExecutor(app, app.getUserId());
		List employeeList = new ArrayList();

		String uid = app.getUserId();
		String sql = "select `uid`,`real_name`,`pic_url` from employeeinfo where state!=3 and uid!="
				+ uid + "  order by real_namepy asc";

		if (type != 1)
			sql = "select `uid`,`real_name`,`pic_url`,`extname` "
					+ "from buddyinfo where  gid!=-100"
					+ " and uid!=" + uid + " order by real_namepy asc";

		Cursor cs = dbHelper.query(sql, new String[0]);
		while (cs.moveToNext()) {
			Map map = new HashMap();
			String strId = cs.getString(cs.getColumnIndex("uid"));
			// Employees show real_name. Buddies show a non-empty extname, falling back to a
			// non-empty real_name, else an empty string.
			String strName = "";
			if (type == 1) {
				if (cs.getString(cs.getColumnIndex("real_name")) != null)
					strName = cs.getString(cs.getColumnIndex("real_name"));
			} else {
				if (cs.getString(cs.getColumnIndex("extname")) != null
						&& !cs.getString(cs.getColumnIndex("extname"))
								.equals(""))
					strName = cs.getString(cs.getColumnIndex("extname"));
				else {
					if (cs.getString(cs.getColumnIndex("real_name")) != null
							&& !cs.getString(cs.getColumnIndex("real_name"))
									.equals(""))
						strName = cs
								.getString(cs.getColumnIndex("real_name"));
				}
			}
			// The map is filled before the exclusion check, so a skipped uid just discards it.
			map.put("icon", cs.getString(cs.getColumnIndex("pic_url")));
			map.put("friendname", strName);
			map.put("uid", strId);
			map.put("friendicon", "");
			map.put("online", "1");
			// 剔除已存在的群成员
			if ((this.checkedUids != null)
					&& (this.checkedUids.contains(strId)))
				continue;
			Log.i("tag", "checklist:" + this.checkedUids);
			employeeList.add(map);

		}
		cs.close();
		dbHelper.close();

		return employeeList;

	}

	void loadArguments() {
		this.app = ((Global) getApplicationContext());
 
	
		// The extras and the action extra must exist, or the equals call below throws.
		Bundle localBundle = getIntent().getExtras();
		this.action = localBundle.getString("action");

		if (this.action.equals("add")) {
			groupId = localBundle.getString("gid");
			// Unlike the group screen, the type arrives as a String extra and is passed to
			// DiscussGroupDao unchanged.
			groupType = localBundle.getString("type");

			// Null entries are skipped, and every other entry must have a uid.
			List temp = DiscussGroupDao.getGroupMembers(app, groupId,
					groupType);
			Log.i("tag", "temp:" + temp);
			for (int i = 0; i < temp.size(); i++) {
				Map localMap = (Map) temp.get(i);
				if (localMap != null) {
					String str = localMap.get("uid").toString();
					checkedUids.add(str);
				}
			}

		}

		this.friendsIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.friends);
		this.friendsOfflineIcon = BitmapFactory.decodeResource(
				getResources(), R.drawable.friendsoffline);

	}

	/**
	 * Links the whole selectedMembers list to the given id in one server call, authenticated with
	 * the user's id and token.
	 */
	public boolean addMemberToGroup(String groupId) {
		return (ExtGroupService.linkMembers(groupId, app.getUserId(), app
				.getTokenKey(), this.selectedMembers));

	}

	/**
	 * Creates a group with a fixed subject and links selectedMembers to it. Returns the new id as
	 * text, or "0" when the reply is null, lacks "err", err is not 0, or linking fails.
	 */
	public String createDiscussGroup() {
		Map ids = new HashMap();
		Map map = ExtGroupService.createGroup("无主题", app.getUserId(), app.getTokenKey());
		Log.i("tag", "创建讨论组DiscusRequest:" + map);
		String ret = "0";

		if (map != null) {
			// err starts at -1, so a reply without err counts as a failure; a non-numeric err
			// makes parseInt throw.
			int err = -1;
			if (map.get("err") != null)
				err = Integer.parseInt(map.get("err").toString());
			if (err == 0) {

				// Expects "this" to hold a map whose "id" is an Integer. For example, id 42 is
				// linked as "42" and returned as "42".
				int id = ((Integer) ((Map) map.get("this")).get("id"))
						.intValue();

	
				// If linking fails, ret stays "0" even though createGroup already returned err 0.
				if (this.addMemberToGroup(id + ""))
					ret = Integer.toString(id);
			

			}

		}

		return ret;
	}

	/**
	 * An empty selection only sends the prompt. After the server accepts, one discusmemberlist row
	 * per selected member is written locally; nothing is written on failure. Every outcome reaches
	 * groupSelectHandler as what 2.
	 */
	boolean addMembersToGroup() {
		boolean success = false;
		Message message = new Message();

		// The single message is filled and sent on whichever branch runs.
		message.what = 2;
		Bundle localBundle = new Bundle();

		if (this.selectedMembers.size() == 0) {
			localBundle.putString("msgtext", "请选择成员!");
			message.setData(localBundle);
			groupSelectHandler.sendMessage(message);
		} else {
			success = this.addMemberToGroup(groupId);
			if (success) {
				localBundle.putString("msgtext", "添加成功!");
				message.setData(localBundle);
				groupSelectHandler.sendMessage(message);
				
				// 插入讨论组成员
				SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());

				// Rows carry only uid and groupId, with no type column. For example, uid 12 and
				// gid 30 give values(12,30).
				for (int i = 0; i < selectedMembers.size(); i++) {
					dbHelper
							.executeUpdate("insert into discusmemberlist(uid,gid)values("
									+ selectedMembers.get(i)
									+ ","
									+ groupId
									+ ")", "discusmemberlist");
				}
				dbHelper.close();

			} else {

				localBundle.putString("msgtext", "添加失败!");
				message.setData(localBundle);
				groupSelectHandler.sendMessage(message);
			}

		}
		return success;

	}

	boolean createDiscussAndAdd() {
		// Only the early return on the success path yields true; the success local stays false, so
		// an empty selection and a failed creation both return false.
		boolean success = false;
		Message message = new Message();

		message.what = 2;
		Bundle localBundle = new Bundle();

		if (this.selectedMembers.size() == 0) {
			localBundle.putString("msgtext", "请选择成员!");
			message.setData(localBundle);
			groupSelectHandler.sendMessage(message);
		} else {
			String result = this.createDiscussGroup();
			// Any id other than "0" counts as a successful create-and-link.
			if (!result.equals("0")) {
				localBundle.putString("msgtext", "创建成功!");
				message.setData(localBundle);
				groupSelectHandler.sendMessage(message);

				// 插入我的群组
				groupId = result;
				SqlExecutor dbHelper = new SqlExecutor(app, app.getUserId());
				// updatetime is in seconds, so 12345678 ms becomes 12345. The name is the same
				// fixed subject sent to the server, and the type is PulsePacket.modeSeven.
				dbHelper
						.executeUpdate("insert into DiscusGroups(gid,updatetime,name,userid,type)values("
								+ result
								+ ","
								+ System.currentTimeMillis()
								/ 1000
								+ ","
								+ "'无主题'"
								+ ","
								+ app.getUserId()
								+ ","
								+ PulsePacket.modeSeven + ")", "DiscusGroups");
				for (int i = 0; i < selectedMembers.size(); i++) {
					dbHelper
							.executeUpdate("insert into discusmemberlist(uid,gid)values("
									+ selectedMembers.get(i)
									+ ","
									+ result + ")", "discusmemberlist");
				}
				// 自己也要插入
				dbHelper
						.executeUpdate("insert into discusmemberlist(uid,gid)values("
								+ app.getUserId() + "," + result + ")",
								"discusmemberlist");
				dbHelper.close();
				return true;

			} else {

				localBundle.putString("msgtext", "创建失败!");
				message.setData(localBundle);
				groupSelectHandler.sendMessage(message);
			}

		}
		return success;

	}
	void buildGroups() {
		groupHeaders = new ArrayList();
		groupChildren = new ArrayList();
		// 添加好友
		if (!action.equals("add") || groupType.equals(Integer.toString(PulsePacket.modeSeven))) {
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
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.giscusgroup_add);
		// Must run before the title choice and buildGroups, which read action, groupType and
		// checkedUids.
		loadArguments();
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new CloseOnClickListener(this));
		TextView vtitle = (TextView) this.findViewById(R.id.childtitle);
		// Cast to Button although the field is a TextView, so the layout's more view must be a
		// Button.
		moreButton = (Button) findViewById(R.id.more);
		if (action.equals("add"))
			vtitle.setText("添加参与人");
		else
			vtitle.setText("选择参与人");
		moreButton.setOnClickListener(new ConfirmClickListener(this));
		buildGroups();		
		groupAdapter = new GroupSelectExpandableAdapter(this, this);
		groupList = (ExpandableListView) this.findViewById(R.id.list);
		groupList.setAdapter(groupAdapter);
		groupList.setGroupIndicator(null);
		// Expands every section that buildGroups produced, one or two in all.
		for (int i = 0; i < groupHeaders.size(); i++) {
			groupList.expandGroup(i);
		}	
		searchList = (ListView) this.findViewById(R.id.searchlist);
		searchAdapter = new SelectedAdapter(this, this);
		searchList.setAdapter(searchAdapter);		
		clearButton = (ImageView) this
				.findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) this.findViewById(R.id.etSearch);
		clearButton.setOnClickListener(new ClearTextListener(this));

		searchEdit.addTextChangedListener(new GroupSelectSearchTextWatcher(this));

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
