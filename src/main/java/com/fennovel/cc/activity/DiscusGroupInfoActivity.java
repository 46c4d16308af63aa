/*
 * Shows one discussion group's name and member count. It links to chat records, member management,
 * adding people and renaming, and offers a bottom popup for leaving the group. The group is
 * identified by the uid and contact_type extras read in onCreate. onResume queries DiscusGroups
 * and discusmemberlist with both values as bound parameters, so the labels refresh whenever the
 * screen returns to the front. The listeners receive the activity itself and share its fields
 * through it.
 */
package com.fennovel.cc.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.AlwaysMarqueeTextView;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

/**
 * 讨论组信息界面
 */
public class DiscusGroupInfoActivity  extends BaseNetworkActivity{
	Global app;
	String uid;
	int contactType;
	String groupName;
	String memberCount;
	DialogHelper helper;
	
	Handler discusInfoHandler  = new DiscusInfoHandler(this);
	//点击退出群,出现退出小窗口
	public void ExitDiscusGroup(View v){
		 Display dp = getWindowManager().getDefaultDisplay();
		 View defactview = null;
		 LayoutInflater lf = (LayoutInflater) getLayoutInflater();
		//从底部弹出框
		defactview = lf.inflate(R.layout.exitdiscuslayout, null);
		
		// Declared final so that the cancel listener can be handed this popup. The leave listener
		// is given only the activity.
		final PopupWindow mPopup = new PopupWindow(defactview,dp.getWidth(),  
		LinearLayout.LayoutParams.WRAP_CONTENT,  
		true);  
		//显示位置
		mPopup.showAtLocation(v,  
        Gravity.BOTTOM,  
        0,  
        0); 
	    Button exitbut = (Button)defactview.findViewById(R.id.exitbut); 
	    Button cancelexitbut = (Button) defactview.findViewById(R.id.cancelexitbut);
	    //取消
	    cancelexitbut.setOnClickListener(new PopupDismissListener( this, mPopup));
	    //退出群操作
	    exitbut.setOnClickListener(new GroupActionClickListener(this));
	    
		}
    //读取intent中有用的信息
	void readIntentExtras() {
		app = (Global) getApplicationContext();	
		Bundle bundle = getIntent().getExtras();
		// This uid is the group's id; both queries below compare it with gid.
		uid = bundle.getString("uid");
		// Read as an int here. The queries pass it as String.valueOf(contactType), for example 2
		// becomes "2".
		contactType = bundle.getInt("contact_type");
	}
	// 根据uid加载群组名称
	void loadGroupName(String uid) {
		SqlExecutor sqlExecutor = new SqlExecutor(app, app.getUserId());
		String sql = "select `name` from DiscusGroups where gid=? and type=?";
		Cursor c = sqlExecutor.query(sql, new String[] { String.valueOf(uid),
				String.valueOf(contactType) });
		// If several rows match, the last one wins. If none match, groupName keeps its previous
		// value, which is null at first, and the label then shows nothing.
		while (c.moveToNext()) {
			groupName = c.getString(c.getColumnIndex("name"));
		}
		c.close();
		sqlExecutor.close();
	}

	// 加载成员数量
	void loadMemberCount(String uid) {
		SqlExecutor sqlExecutor = new SqlExecutor(app, app
				.getUserId());
		// count(*) always yields exactly one row. For example, 5 members give num "5", read as a
		// string.
		String sql = "select count(*) as num from discusmemberlist where gid=? and type=?";
		Cursor c = sqlExecutor.query(sql, new String[] { String.valueOf(uid),
				String.valueOf(contactType) });
		while (c.moveToNext()) {	
			  memberCount =c.getString(c.getColumnIndex("num"));			 
		}
		c.close();
		sqlExecutor.close(); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giscusgroupinfo);	
		readIntentExtras();
		AlwaysMarqueeTextView titleText = (AlwaysMarqueeTextView) findViewById(R.id.childtitle);
		titleText.setText("讨论组信息");
		//返回
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new DiscusInfoBackClickListener(this));
		Button more = (Button) findViewById(R.id.more);
		more.setVisibility(View.INVISIBLE);
		// 聊天记录 
		LinearLayout catchatRecord = (LinearLayout) this.findViewById(R.id.CatChatRecord);
		catchatRecord.setOnClickListener(new DiscusInfoChatRecordClickListener(this));
		//讨论组人员管理
		LinearLayout giscusgroupman = (LinearLayout) this.findViewById(R.id.giscusgroupman);
	    giscusgroupman.setOnClickListener(new GroupManageClickListener(this));
	    //添加好友，创建新组
		LinearLayout addeveryone =(LinearLayout)findViewById(R.id.addeveryone);
		addeveryone.setOnClickListener(new GroupSelectClickListener(this));
	    
	}

	/**
	 * 退出或暂停
	 */
	@Override 
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 恢复或创建 
	 */ 
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate re-reads the name and count after a rename or a
		// membership change on another screen.
		loadGroupName(uid);
		loadMemberCount(uid);
		TextView giscusgroupname = (TextView)findViewById(R.id.giscusgroupname);
		giscusgroupname.setText(groupName);
		giscusgroupname.setOnClickListener(new GroupRenameClickListener(this));
		TextView giscusgroupnum = (TextView)findViewById(R.id.giscusgroupnum);
		// The count string gets the 人 suffix, for example "5" is shown as "5人".
		giscusgroupnum.setText(memberCount+"人");
		super.onResume();
	} 
}
