/*
 * Shows the members of one group from the local database and lets a user whose stored manager flag
 * is "1" or "2" set or clear manager status for a member. onCreate calls loadGroupAdmin first.
 * That method reads the "gid" and "type" extras, derives canManage and isOwner through GroupStore,
 * and fills members. Only then are the list, its GroupAdminAdapter and the "more" button wired, so
 * the button's visibility reflects canManage. Search replaces members with a filtered query and
 * posts message 3 to handler. editadmin shows a loading dialog and runs the change on a new
 * thread, keyed by the clicked view's tag.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cc.util.MyEditText;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.GroupStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdmin  extends BaseNetworkActivity {
	
	Bitmap friendsIcon;
	Global app = null;
	/**本地路径**/
	String rootPath;
	/**
	 * Each entry is a map keyed by column names such as "uid", "real_name" and "ismanager".
	 * loadGroupAdmin and Search replace the whole list rather than editing it in place.
	 */
	List members = new ArrayList();
	/** listview适配器 */
	GroupAdminAdapter adapter;
	DialogHelper dialogHelper;
	int pageIndex = 0;
	ListView listView;
	/**
	 * Set in loadGroupAdmin only when the manager flag is "1" or "2". onCreate reads it once to
	 * show or hide the "more" button.
	 */
	boolean canManage = false;
	boolean isOwner = false;
	String groupId;
	String groupType;
	SqlExecutor sqlExecutor;
	List tempList = new ArrayList();
	
    /**搜索*/
    MyEditText searchEdit;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_admin);
        // Must run before the views below are wired, because it sets canManage for the "more"
        // button check and fills members before the adapter is built.
        loadGroupAdmin();
        
        Button btnClose = (Button) findViewById(R.id.back);
        btnClose.setOnClickListener(new GroupAdminCloseClickListener(this));
        
    	TextView title = (TextView) findViewById(R.id.childtitle);
    	
    	listView = (ListView) this.findViewById(R.id.searchlist);
    	listView.setOnItemClickListener(new GroupMemberClickListener(GroupAdmin.this));
		adapter = new GroupAdminAdapter(this, this); 
	
		listView.setAdapter(adapter);
		
		Button morebtn = (Button) findViewById(R.id.more);
		morebtn.setOnClickListener(new GroupEditClickListener(GroupAdmin.this));
		
		if(!canManage)
		{
			morebtn.setVisibility(View.INVISIBLE);
		}else
		{
			morebtn.setVisibility(View.VISIBLE);
		}
		
        searchEdit = (MyEditText) findViewById(R.id.searchinput);
        searchEdit.setTextWatcher(new GroupSearchTextWatcher(GroupAdmin.this));
		
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		 
		super.onPause();
		
	}
	void loadGroupAdmin(){
		
		app = (Global) getApplicationContext();
		rootPath = app.getRootPath();
		friendsIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.friends);
		app = (Global) getApplicationContext();
		
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() is dereferenced without a check, so the starting intent must carry extras.
		// "type" is read as an int and kept as its decimal string; for example, 2 becomes "2".
		groupId = bundle.getString("gid");
		groupType = Integer.toString(bundle.getInt("type"));
		String manFlag = GroupStore.getManagerFlag(app, groupId, groupType,app.getUserId());
		isOwner = GroupStore.isGroupOwner(app, groupId, groupType,app.getUserId());
		// equals is called on manFlag, so getManagerFlag must return non-null here. Any other flag
		// value leaves canManage false.
		if(manFlag.equals("1")||manFlag.equals("2"))
		{
			canManage = true;
		}
		
		members = loadMembers();
	}
	
	/**
	 * Joins groupmemberlist to userinfo on uid for this group and type. Rows with the higher
	 * ismanager value come first. Returns an empty list when no member matches.
	 */
	List loadMembers(){
		sqlExecutor = new SqlExecutor(app,app.getUserId());
		List list = new ArrayList();
		
			String sqll = "select  userinfo.real_name,userinfo.username,userinfo.pic_url,groupmemberlist.uid,userinfo.jobs_name,userinfo.extname,groupmemberlist.ismanager from groupmemberlist,userinfo where gid=? and type="+groupType+" and groupmemberlist.uid=userinfo.uid order by ismanager desc";
			Log.i("tag", "sqll:"+sqll);
			Cursor cursor = sqlExecutor.query(sqll, new String[] {groupId});
			
			while(cursor.moveToNext()){
				Map item = new HashMap();
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				item.put("real_name",  cursor.getString(cursor.getColumnIndex("real_name")));
				item.put("username",  cursor.getString(cursor.getColumnIndex("username")));
				item.put("extname", cursor.getString(cursor.getColumnIndex("extname")));
				item.put("ismanager", cursor.getString(cursor.getColumnIndex("ismanager")));
				item.put("icon",  ContactQuery.queryPicUrl(app, uid));
				String job = cursor.getString(cursor.getColumnIndex("jobs_name"));
				// A null column and the literal text "NULL" both become "", so jobs_name in these
				// maps is never null.
				if(job == null || job.equals("NULL"))
				{
					job = "";
				}
				item.put("jobs_name", job);
				item.put("uid", uid);
				
				// These are fixed values: every row gets an empty "friendicon" and "online" set to
				// "1", regardless of the query.
				item.put("friendicon",  "");
				
				item.put("online", "1");
				
				list.add(item);
				
			}
			cursor.close();
			sqlExecutor.close();
		
	
		return list;
	}
	
	/**
	 * Click handler for the setadmin and canceladmin views. The view's tag must be a String naming
	 * the member, which is handed to the runnable. Any other view id creates the dialog helper but
	 * starts nothing.
	 */
	public void editadmin(View view)
	{
		dialogHelper = new DialogHelper(GroupAdmin.this);
		String member = (String) view.getTag();
		Log.i("tag", "member:"+member);
		switch(view.getId())
		{
		case R.id.setadmin:
			dialogHelper.showLoading(view, GroupAdmin.this);
			// The manager change runs off the UI thread while the loading dialog is shown.
			new Thread(new SetManagerRunnable(GroupAdmin.this,member)).start();
			break;
		case R.id.canceladmin:
			dialogHelper.showLoading(view, GroupAdmin.this);
			new Thread(new RemoveManagerRunnable(GroupAdmin.this,member)).start();
			break;
		}
	}
    
	Handler handler =  new GroupAdminHandler(this);
	
	/**
	 * 提交搜索内容
	 * @param view
	 */
	public void Search(View view) {
		String searchText = searchEdit.editText.getText().toString();

		// members is replaced before message 3 is sent, so the handler only runs after the new
		// list is in place.
		members = searchMembers(searchText);

		handler.sendEmptyMessage(3);

	}
	
	/**
	 * 搜索
	 * @param keyWords 关键字
	 */
	private List searchMembers(String keyWords) {
		List list = new ArrayList();

		//按名称搜索
		String sql = "where gid=? and type="+groupType+" and groupmemberlist.uid=userinfo.uid";
		String[] args = new String[] {groupId};
		if (!keyWords.equals(" ")) {
			sql += " and (userinfo.real_name like ? or userinfo.real_namepy like ? or extname like ?)";
			String pattern = "%" + keyWords + "%";
			args = new String[] {groupId, pattern, pattern, pattern};
		}
			
		SqlExecutor exec = new SqlExecutor(app, app.getUserId());
		Cursor cursor = exec.query("select  userinfo.username,groupmemberlist.ismanager,userinfo.real_name,userinfo.pic_url,userinfo.uid,userinfo.extname,userinfo.jobs_name from groupmemberlist,userinfo " + sql +" order by ismanager desc", args);
		while (cursor.moveToNext()) {
			HashMap map = new HashMap();
			map.put("ismanager", cursor.getString(cursor.getColumnIndex("ismanager")));
			map.put("real_name", cursor.getString(cursor.getColumnIndex("real_name")));
			map.put("username", cursor.getString(cursor.getColumnIndex("username")));
			map.put("extname", cursor.getString(cursor.getColumnIndex("extname")));
			
			map.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
		    map.put("icon", ContactQuery.queryPicUrl(app, cursor.getString(cursor.getColumnIndex("uid"))));
			String job = cursor.getString(cursor.getColumnIndex("jobs_name"));
			if(job == null || job.equals("NULL"))
			{
				job = "";
			}
			map.put("jobs_name", job);
			
			map.put("online", "1");
			list.add(map);
		
			}
		cursor.close();
		exec.close();
		
		return list;
	}
	
}
