/*
 * Shows a group's members from the local database so they can be removed after a confirmation
 * popup. onCreate calls loadGroupAdmin first. That method reads the "gid" and "type" extras, sets
 * canManage only when GroupStore reports the current user as owner, and fills members. The list,
 * its GroupManDelAdapter and the search watcher are wired after that. The screen reuses the
 * group_admin layout but always hides the "more" button. Search swaps members for a filtered
 * result and posts message 3 to handler. removeman opens a bottom popup whose confirm button is
 * bound to the tapped member.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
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

/**
 * 群管理，移除群成员
 *
 */
public class GroupAdminMan extends BaseNetworkActivity {
	
	Bitmap friendBitmap;
	Global app = null;
	/**本地路径**/
	String rootPath;
	/**
	 * Holds one map per member, keyed by column name. It is replaced as a whole by loadGroupAdmin
	 * and Search.
	 */
	List members = new ArrayList();
	/** listview适配器 */
	GroupManDelAdapter adapter;
	DialogHelper dialogHelper;
	int pageIndex = 0;
	ListView listView;
	/**
	 * True only when isGroupOwner reports the current user as owner. Unlike GroupAdmin, manager
	 * flags play no part here.
	 */
	boolean canManage = false;

	String groupId;
	String groupType;
	SqlExecutor sqlExecutor;
	List tempList = new ArrayList();
	
    /** 搜索 */
    MyEditText searchEdit;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_admin);
        // Runs before any view is wired, so members and canManage are set before the adapter
        // exists.
        loadGroupAdmin();
        
        Button btnClose = (Button) findViewById(R.id.back);
        btnClose.setOnClickListener(new GroupAdminBackListener(this));
        
    	TextView title = (TextView) findViewById(R.id.childtitle);
    	
    	listView = (ListView) this.findViewById(R.id.searchlist);
    	listView.setOnItemClickListener(new MemberClickListener(GroupAdminMan.this));
		adapter = new GroupManDelAdapter(this, this); 
	
		listView.setAdapter(adapter);
		
		Button morebtn = (Button) findViewById(R.id.more);
		// Hidden unconditionally, whatever canManage holds.
		morebtn.setVisibility(View.INVISIBLE);
		
        searchEdit = (MyEditText) findViewById(R.id.searchinput);
        searchEdit.setTextWatcher(new AdminSearchTextWatcher(GroupAdminMan.this));
		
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
		friendBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.friends);
		app = (Global) getApplicationContext();
		
		Bundle bundle = this.getIntent().getExtras();
		groupId = bundle.getString("gid");
		// The intent must carry extras. "type" is an int extra stored as its decimal string,
		// matching what GroupInfo.admin sends to the sibling screen.
		groupType = Integer.toString(bundle.getInt("type"));
		
		canManage = GroupStore.isGroupOwner(app, groupId, groupType,app.getUserId());
		
		members = loadMembers();
	}
	
	/**
	 * 加载成员信息
	 * @return
	 */
	List loadMembers(){
		sqlExecutor = new SqlExecutor(app,app.getUserId());
		List list = new ArrayList();
		
			String sqll = "select  userinfo.real_name,userinfo.username,userinfo.pic_url,groupmemberlist.uid,userinfo.jobs_name,userinfo.extname,groupmemberlist.ismanager from groupmemberlist,userinfo where gid=? and type="+groupType+" and groupmemberlist.uid=userinfo.uid  order by ismanager desc";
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
				// Both SQL null and the text "NULL" map to "", so the row never holds a null job.
				if(job == null || job.equals("NULL"))
				{
					job = "";
				}
				item.put("jobs_name", job);
				item.put("uid", uid);
				
				// Constant placeholders: "friendicon" is always empty and "online" is always "1".
				item.put("friendicon",  "");
				
				item.put("online", "1");
				
				list.add(item);
				
			}
			cursor.close();
			sqlExecutor.close();
		
	
		return list;
	}
    
	Handler handler =  new GroupAdminManHandler(this);
	
	/**
	 * 提交搜索内容
	 * @param view
	 */
	public void Search(View view) {
		String searchText = searchEdit.editText.getText().toString();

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
	
	/**
	 * Kept as a field, unlike the local popups in GroupInfo, and replaced on every removeman call.
	 * DismissDialogListener receives only the activity.
	 */
	PopupWindow popup;
	/**
	 * The tapped view's tag must be a String naming the member. The popup is full display width,
	 * wraps its height, and is focusable (the last constructor argument is true). It is anchored
	 * to the bottom of the window holding view.
	 */
	public void removeman(View view)
	{
		final String member = (String) view.getTag();
		Display display = this.getWindowManager().getDefaultDisplay();
        View popView = getLayoutInflater().inflate(R.layout.exitdiscuslayout, null);
        popup = new PopupWindow(popView,display.getWidth(),LayoutParams.WRAP_CONTENT,true);
        
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView text = (TextView) popView.findViewById(R.id.msginfo);
        text.setText("确定删除该成员?");
        
        
        Button exitbut = (Button) popView.findViewById(R.id.exitbut);
        
        Button cancel = (Button) popView.findViewById(R.id.cancelexitbut);
        cancel.setOnClickListener(new DismissDialogListener(this));
        
        // Nothing is removed until this button is pressed. The listener receives the activity, the
        // tapped view and the member tag.
        exitbut.setOnClickListener(new RemoveMemberClickListener(this, view, member));
	}
}
