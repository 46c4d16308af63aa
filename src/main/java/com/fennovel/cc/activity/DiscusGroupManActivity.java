/*
 * Lists a discussion group's members in an expandable list with a single 好友 group, plus a separate
 * search list that filters members by name, pinyin or extname as the user types. onCreate reads
 * gid and contact_type from the intent and builds groupsData/childrenData from a join of
 * discusmemberlist and userinfo. It then attaches FriendExpandableAdapter and expands the group.
 * The search watcher and the click listeners receive the activity itself and share its lists and
 * adapters through it. Every member row, in both lists, is marked online with "1".
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讨论组人员及设置界面
 */
public class DiscusGroupManActivity  extends BaseNetworkActivity  {

	String gid;
	/**
	 * Kept as the extra's String, unlike the int used by the info screen, and bound unchanged in
	 * the queries.
	 */
	String contactType;//群组类型
	Global app;
	/**
	 * Reassigned on every loadMembers call and closed at the end of that call.
	 */
	SqlExecutor dbHelper;
	FriendListAdapter searchAdapter;
	List searchResults = new ArrayList();
	ListView searchList;
	List<HashMap<String, Object>> groupMembers = new ArrayList();
	ImageView clearButton;
	EditText searchEdit;
	Bitmap friendsIcon;
	Bitmap offlineIcon;
	//保存好友分组列表：当前是一个元素
	List<Map> groupsData = new ArrayList();
	//保存好友信息
	List<List> childrenData = new ArrayList();
	FriendExpandableAdapter adapter;
	ExpandableListView expandableList;
	int selectedIndex = 0;
	Boolean running = true;

	// 根据关键字在数据库中查找好友

	final List searchMembers(String keyword) {
		List result = new ArrayList();
		String condition = "where gid=? and type=? and discusmemberlist.uid=userinfo.uid";
		// For example, " " returns every member, while "li" keeps members whose real_name,
		// real_namepy or extname contains li.
		if (!keyword.equals(" ")) {
			// 转义单引号，防止拼接SQL出错
			String safeKeyword = keyword.replace("'", "''");
			// Only the keyword is spliced into the SQL, after its quotes are doubled.
			condition = condition + " and (userinfo.real_name like '%" + safeKeyword
					+ "%' or userinfo.real_namepy like '%" + safeKeyword
					+ "%' or extname like '%" + safeKeyword + "%')";
		}
		SqlExecutor sqlExecutor = new SqlExecutor(app, app
				.getUserId()); 
		String sql = "select  userinfo.username,userinfo.real_name,userinfo.pic_url,userinfo.uid,userinfo.extname,userinfo.jobs_name from discusmemberlist,userinfo "
				+ condition + " order by real_namepy asc";
		Cursor c = sqlExecutor.query(sql, new String[] { String.valueOf(gid),
				String.valueOf(contactType) });		 
		while (c.moveToNext()) {
			HashMap m = new HashMap();
			m.put("real_name", 
					c.getString(c.getColumnIndex("real_name")));
			m.put("username", c.getString(c.getColumnIndex("username")));
			m.put("icon",
					ContactQuery.queryPicUrl(app,c.getString(c.getColumnIndex("uid"))));
			m.put("extname", c.getString(c.getColumnIndex("extname")));
			m.put("uid", c.getString(c.getColumnIndex("uid")));
			String jobtext =c.getString(c.getColumnIndex("jobs_name"));
			// jobs_name can be SQL null or the literal text "NULL". Both become "".
			if(jobtext == null || jobtext.equals("NULL"))
				jobtext="";
			m.put("jobs_name", jobtext);	 
			//在线状态，1为在线
			m.put("online", 1+ ""); 
			result.add(m);
		}
		c.close();
		sqlExecutor.close();
		return result;
	}
	// 初始化
	void init() {
		app = ((Global) getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		// The group id arrives under the "uid" key, the same key the info screen reads.
		this.gid = bundle.getString("uid");
		this.contactType=bundle.getString("contact_type");
		// Decoded once per activity, before any adapter is created in onCreate.
		friendsIcon = BitmapFactory.decodeResource(getResources(),R.drawable.friends);
		offlineIcon = BitmapFactory.decodeResource(getResources(),R.drawable.friendsoffline);
	}
	// 生成所有分组和其下属成员
	void buildGroups() {		 
		// The lists are replaced, not cleared. Index i of childrenData holds the members of group
		// i in groupsData; here there is only index 0.
		groupsData = new ArrayList();
		childrenData = new ArrayList();
		List children0 = loadMembers();
		childrenData.add(children0);
		Map m = new HashMap();
		m.put("groupname", "好友");
		groupsData.add(m);
	}
	// 加载（讨论组）成员信息
	List loadMembers() {
		dbHelper = new SqlExecutor(app, app
				.getUserId());
		List result = new ArrayList();
		String sql = "select  userinfo.real_name,userinfo.pic_url,userinfo.uid,userinfo.jobs_name,userinfo.extname from discusmemberlist,userinfo where gid=? and type=? and discusmemberlist.uid=userinfo.uid";
		Cursor c = dbHelper.query(sql, new String[] { String.valueOf(gid),
				String.valueOf(contactType) });
		while (c.moveToNext()) {
			Map m = new HashMap();
			String uid = c.getString(c.getColumnIndex("uid"));
			String friendname = "";
			// The name is chosen in order: a non-empty extname, then a non-empty real_name,
			// otherwise "". For example, extname null and real_name "李四" give "李四".
			if ((c.getString(c.getColumnIndex("extname")) == null || c
					.getString(c.getColumnIndex("extname")).equals(""))) {
				if (!(c.getString(c.getColumnIndex("real_name")) == null || c
						.getString(c.getColumnIndex("real_name")).equals(""))) {
					friendname = c.getString(c.getColumnIndex("real_name"));
				}
			} else
				friendname = c.getString(c.getColumnIndex("extname"));

			// One picture lookup per member, through ContactQuery rather than the selected pic_url
			// column.
			m.put("icon", ContactQuery.queryPicUrl(app, uid));
			String jobtext =c.getString(c.getColumnIndex("jobs_name"));
			if(jobtext == null || jobtext.equals("NULL"))
				jobtext="";
			m.put("jobs_name", jobtext);	
			m.put("friendname", friendname);
			m.put("uid", uid);
			m.put("friendicon", ""); 
			// Members are marked online ("1") without checking any status.
			m.put("online", 1+ ""); 
			result.add(m);
		} 
		c.close();
		dbHelper.close();
		return result;
	}
	//讨论组的人员和设置界面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 		
		//不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giscusgroup_man);
		init();			 
		//返回按钮
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new ManActivityCloseListener(this)); 
		TextView titleText = (TextView) findViewById(R.id.childtitle);
		buildGroups();
		// buildGroups must run first, because the adapter is created after groupsData and
		// childrenData are filled.
		adapter = new FriendExpandableAdapter(this, this);
		expandableList = (ExpandableListView) findViewById(R.id.list);
		expandableList.setAdapter(adapter);
		//点击接钮，不出现<>
		expandableList.setGroupIndicator(null);
		//展开所有分组
		for (int i = 0; i < groupsData.size(); i++) {
			expandableList.expandGroup(i);
		}
	 
		searchList = (ListView) findViewById(R.id.searchlist);
		searchList.setOnItemClickListener(new FriendItemClickListener(this));
		// The search list starts with the empty searchResults and is separate from the expandable
		// list.
		searchAdapter = new FriendListAdapter(this, this);
		searchList.setAdapter(searchAdapter);
		clearButton = (ImageView) findViewById(R.id.ivDeleteText);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		searchEdit.addTextChangedListener(new DiscusMemberSearchTextWatcher(this));
   
	}
    //activity杀死或者暂停
	@Override
	protected void onPause() {	 
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
