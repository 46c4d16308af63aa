/*
 * Shows one group's profile from the local groups table and routes the user to edit, chat,
 * history, membership and exit screens. loadGroupInfo reads the "uid" and "contact_type" extras
 * and fills the views. It also derives isOwner (manager flag "1" or "2", or being the owner) and
 * canAddMembers (join setting other than "3"). It runs in onCreate and again in every onResume.
 * onCreate then starts LoadGroupRunnable on a new thread. editinfo, AddVerification and edittrade
 * return at once unless isOwner is true. Each launcher passes gid and type in a Bundle, and the
 * edit screens use request codes 0, 1, 3 and 4.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.ContactQuery;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.download.GroupStore;

import java.util.HashMap;

/**
 * 群资料
 *
 */
public class GroupInfo extends BaseNetworkActivity {
 
	Global app;
	
	DialogHelper dialogHelper;
	
	/**
	 * Taken from the groups row. groupchat and admin pass it on, so it stays null when no row
	 * matched.
	 */
	String groupName;
	String groupId;
	/**
	 * Kept as an int here. It is sent as an int "type" to edit screens and as a string
	 * "contact_type" to chat screens.
	 */
	int groupType;
	/**
	 * Parsed from the addauthority column. Stays 0 when the column is null or empty, and is sent
	 * to AddVerification as "verificationid".
	 */
	int addAuthority = 0;
	/**
	 * True unless the join setting is exactly "3"; a null or empty setting also counts as allowed.
	 */
	boolean canAddMembers = false;
	int defaultLevel = 1;

 
	int pendingCount = 0;
	/**
	 * Set for the owner and also for users whose manager flag is "1" or "2". It gates the edit
	 * handlers and the edit arrows.
	 */
	boolean isOwner = false;
	  
	 
	Handler handler =  new GroupInfoHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.groupinfo);//组界面
		TextView view = (TextView) this.findViewById(R.id.childtitle);
		view.setText("群组主页");
	
		app = (Global) getApplicationContext();
		Button morebtn = (Button) findViewById(R.id.more);
		morebtn.setVisibility(View.INVISIBLE);
		
		Button btnClose = (Button) findViewById(R.id.back);
		btnClose.setOnClickListener(new GroupInfoBackListener(this));
		// The synchronous local load fills the screen before LoadGroupRunnable starts on its own
		// thread.
		loadGroupInfo();
		new Thread(new LoadGroupRunnable(this)).start();
		
	}
	
	@Override
	protected void onResume() {
		
		// Also runs right after onCreate, so the views are refilled from the database each time
		// the screen returns to the foreground.
		loadGroupInfo();//重新加载控件内容
		super.onResume();
	}
	
	/**
	 * Reads the group id from the "uid" extra and the type from "contact_type"; the intent must
	 * carry extras. The flags are only ever set to true here, never reset.
	 */
	void loadGroupInfo()
	{
		app = (Global)getApplicationContext();
		Bundle bundle = this.getIntent().getExtras();
		groupId = bundle.getString("uid");
		groupType = bundle.getInt("contact_type");
		 
		// Maps a stored join setting to its label. A setting missing from this map leaves the
		// addauthority view text unchanged.
		HashMap verificationMethodNames = new HashMap();
		verificationMethodNames.put("1", "允许任何人");
		verificationMethodNames.put("2", "需要身份验证");
		verificationMethodNames.put("3", "不允许任何人");
		
		SqlExecutor exec = new SqlExecutor(app, app.getUserId());
		// Only the first matching row is read. When none matches, no view is touched and the
		// fields keep their previous values.
		Cursor cursor = exec.query("select * from groups where gid=? and type="+groupType, new String[]{groupId});
		if(cursor.moveToFirst())
		{ 
			// equals is called on manFlag and ownerid, so neither may be null in this check.
			// Either a flag of "1" or "2" or a matching ownerid sets isOwner.
			String manFlag = GroupStore.getManagerFlag(app, groupId, Integer.toString(groupType),app.getUserId());
			groupName = cursor.getString(cursor.getColumnIndex("groupname"));
			String ownerid = cursor.getString(cursor.getColumnIndex("ownerid"));
			if(manFlag.equals("1")||manFlag.equals("2")||ownerid.equals(app.getUserId())){
				isOwner = true;
			}
			
			String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
			TextView view = (TextView) GroupInfo.this.findViewById(R.id.groupname);
			view.setText(groupname);
			
			view = (TextView) GroupInfo.this.findViewById(R.id.announcement);
			view.setText(cursor.getString(cursor.getColumnIndex("announcement")));
			
			ImageView imgView = (ImageView) GroupInfo.this.findViewById(R.id.announcementright);
			
			// Each arrow image is only ever made visible, never hidden, so non-owners see whatever
			// visibility the layout declares.
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			view = (TextView) GroupInfo.this.findViewById(R.id.gid);
			view.setText(cursor.getString(cursor.getColumnIndex("gid")));
			
			
			view = (TextView) GroupInfo.this.findViewById(R.id.groupname2);
			view.setText(groupname);
			
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.renameright);
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			view = (TextView) GroupInfo.this.findViewById(R.id.industry);
			String trade =  cursor.getString(cursor.getColumnIndex("industry"));
			// An industry id with no GpIndustry row shows as an empty string.
			view.setText(getIndustryName(trade));
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.industryright);
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			view = (TextView) GroupInfo.this.findViewById(R.id.label);
			view.setText(cursor.getString(cursor.getColumnIndex("label")));
			
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.labelright);
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			view = (TextView) GroupInfo.this.findViewById(R.id.synopsis);
			view.setText(cursor.getString(cursor.getColumnIndex("synopsis")));
			
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.synopsisright);
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			view = (TextView) GroupInfo.this.findViewById(R.id.groupinfotext);
			view.setText("外部群组   创建人:" + ContactQuery.queryRealName(app, ownerid));
			
			view = (TextView) GroupInfo.this.findViewById(R.id.membernum);
			String memberNum = cursor.getString(cursor.getColumnIndex("membernum"));
			view.setText(memberNum+"人");
			
			view = (TextView) GroupInfo.this.findViewById(R.id.addauthority);
			String addAuthorityString = cursor.getString(cursor.getColumnIndex("addauthority"));
			
			// The null and length checks only guard against empty input; a non-numeric value makes
			// parseInt throw. For example, "2" sets addAuthority to 2 and shows the label mapped
			// to "2".
			if(addAuthorityString != null && addAuthorityString.length() > 0)
				addAuthority = Integer.parseInt(addAuthorityString);
			
			if(addAuthorityString != null && addAuthorityString.length() > 0
					 && verificationMethodNames.get(addAuthorityString) != null)
				view.setText(verificationMethodNames.get(addAuthorityString).toString());
			// Only the exact value "3" keeps canAddMembers false. "1", "2", null and empty all
			// allow adding.
			if(addAuthorityString != null && addAuthorityString.equals("3")){
				
			}else
			{
				canAddMembers = true;
			}
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.addauthorityright);
			if(isOwner)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			imgView = (ImageView) GroupInfo.this.findViewById(R.id.addright);
			// The add arrow shows for owners and managers, or for anyone when the join setting is
			// not "3".
			if(isOwner || canAddMembers)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			
			Button logout = (Button) GroupInfo.this.findViewById(R.id.logout);
			Button exitgroup = (Button) GroupInfo.this.findViewById(R.id.exitgroup);
			
			// Only the real owner, whose ownerid equals the current user, gets the logout button.
			// Everyone else, managers included, gets the exit button instead.
			if(ownerid != null && ownerid.equals(app.getUserId()))
			{
				logout.setVisibility(View.VISIBLE);
				exitgroup.setVisibility(View.GONE);
			}else
			{
				logout.setVisibility(View.GONE);
				exitgroup.setVisibility(View.VISIBLE);
			}
			
			
		}
	}
	
	/**
	 * Returns the name column of the first GpIndustry row whose id equals indId, or "" when none
	 * matches.
	 */
	String getIndustryName(String indId)
	{
		String industryName = "";

		String sql = "select * from GpIndustry where id=?" ;
		SqlExecutor exec = new SqlExecutor(app, app.getUserId());
		Cursor cursor = exec.query(sql, new String[]{indId});
		if(cursor.moveToFirst())
		{
			industryName = cursor.getString(cursor.getColumnIndex("name"));
		}
		return industryName;
	}
	
	/**
	 * Each case sends the current text of its view as "textdata" plus an "edittype" key, always
	 * with request code 4. A view id outside the four cases still opens GroupreActivity, but with
	 * an empty bundle.
	 */
	public void editinfo(View view)
	{
		if(!isOwner)
		{
			return;
		}
		
		int styleId = view.getId();
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
		switch(styleId)
		{
		case R.id.rename:
			// Reads groupname2, the second on-screen copy of the name, rather than the header
			// view.
			bundle.putString("action", "edit");
			TextView nameView = (TextView) findViewById(R.id.groupname2);
			String name = nameView.getText().toString();
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			bundle.putString("textdata", name);
			bundle.putString("edittype", "rename");
			break;
		case R.id.labelclick:
			bundle.putString("action", "edit");
			TextView label = (TextView) findViewById(R.id.label);
			
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			bundle.putString("textdata", label.getText().toString());
			bundle.putString("edittype", "label");
			break;
		case R.id.synopsisclick:
			bundle.putString("action", "edit");
			TextView synopsis = (TextView) findViewById(R.id.synopsis);
			
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			bundle.putString("textdata", synopsis.getText().toString());
			bundle.putString("edittype", "synopsis");
			break;
		case R.id.announcementclick:
			bundle.putString("action", "edit");
			TextView announcement = (TextView) findViewById(R.id.announcement);
			
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			bundle.putString("textdata", announcement.getText().toString());
			bundle.putString("edittype", "announcement");
			break;
		}
		intent.putExtras(bundle);
		
		intent.setClass(this, GroupreActivity.class);
		startActivityForResult(intent,4);
		
	}
	
	/**
	 * Passes addAuthority as parsed at the last load, so the edit screen starts from the stored
	 * join setting. The request code is 3.
	 */
	public void AddVerification(View view)
	{
		if(!isOwner)
		{
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("action", "edit");
		bundle.putString("gid", groupId);
		bundle.putInt("type", groupType);
		bundle.putInt("verificationid",addAuthority);
	    intent.putExtras(bundle);
	    
	    intent.setClass(this, com.fennovel.cc.activity.AddVerification.class);
	    startActivityForResult(intent,3);
	}
	
	/**
	 * Opens Selecttrade with request code 0, passing only the action, gid and type.
	 */
	public void edittrade(View view)
	{
		if(!isOwner)
		{
			return;
		}
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("action", "edit");
	    bundle.putString("gid", groupId);
	    bundle.putInt("type", groupType);
	    intent.putExtras(bundle);
	    intent.setClass(this, Selecttrade.class);
	    startActivityForResult(intent,0);
	}
	
	/**
	 * Unlike editinfo, this method has no isOwner check. It sends the header name under both
	 * "groupname" and "textdata" with request code 1.
	 */
	public void rename(View view)
	{
		Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putString("action", "edit");
		TextView nameView = (TextView) findViewById(R.id.groupname);
		String name = nameView.getText().toString();
		bundle.putString("gid", groupId);
		bundle.putInt("type", groupType);
		bundle.putString("groupname", name);
		bundle.putString("textdata", name);
		bundle.putString("edittype", "rename");
	    intent.putExtras(bundle);
	    intent.setClass(this, GroupreActivity.class);
	    startActivityForResult(intent,1);
	}
	
	public void catchatlog(View view)
	{
		Intent intent = new Intent(this, CatChatRecord.class);
        Bundle bundle = new Bundle();
        // Here the type is sent as a string under "contact_type", unlike the int "type" used by
        // the edit screens.
        bundle.putString("uid", groupId);
        bundle.putString("contact_type", Integer.toString(this.groupType));
        intent.putExtras(bundle);
		this.startActivity(intent);
	}
	
	/**群聊*/
	public void groupchat(View view)
	{
		Intent intent = new Intent(this, ChatActivity.class);
		// This flag suppresses onUserLeaveHint on this activity while the chat screen opens. The
		// type is passed as its decimal string; for example, 2 becomes "2".
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
	      
	      Bundle bundle = new Bundle();
	      bundle.putString("fname", groupName);
	      bundle.putString("uid", groupId);
	      bundle.putString("contact_type", new StringBuilder(String.valueOf(groupType)).toString());
	      intent.putExtras(bundle);
	      startActivity(intent);
	}
	
	/**
	 * Asks for confirmation in a full-width bottom popup. The dissolve itself is left to
	 * DissolveGroupClickListener. The local popup is handed to the cancel listener.
	 */
	public void LogOutGroup(View view)
	{
		Display display = this.getWindowManager().getDefaultDisplay();
        View popView = getLayoutInflater().inflate(R.layout.exitdiscuslayout, null);
        PopupWindow popup = new PopupWindow(popView,display.getWidth(),LayoutParams.WRAP_CONTENT,true);
        
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView text = (TextView) popView.findViewById(R.id.msginfo);
        text.setText("确定注销该群组？");
        
        
        Button exitbut = (Button) popView.findViewById(R.id.exitbut);
        
        Button cancel = (Button) popView.findViewById(R.id.cancelexitbut);
        cancel.setOnClickListener(new GroupInfoPopupDismissListener(this, popup));
        
        exitbut.setOnClickListener(new DissolveGroupClickListener(this));
	}
	
	/**
	 * Same popup pattern as LogOutGroup, with an exit prompt. Leaving the group happens only in
	 * QuitGroupClickListener.
	 */
	public void exitgroup(View view){
		Display display = this.getWindowManager().getDefaultDisplay();
        View popView = getLayoutInflater().inflate(R.layout.exitdiscuslayout, null);
        PopupWindow popup = new PopupWindow(popView,display.getWidth(),LayoutParams.WRAP_CONTENT,true);
        
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        TextView text = (TextView) popView.findViewById(R.id.msginfo);
        text.setText("确定退出该群组？");
        
        Button exitbut = (Button) popView.findViewById(R.id.exitbut);
        
        Button cancel = (Button) popView.findViewById(R.id.cancelexitbut);
        cancel.setOnClickListener(new CancelPopupListener(this, popup));
        
        exitbut.setOnClickListener(new QuitGroupClickListener(this));
	}
	
	/**
	 * For add, a non-owner gets through only when canAddMembers is true; otherwise break skips the
	 * launch. The admin case has no isOwner check and opens GroupAdmin with the "gid" and int
	 * "type" extras that GroupAdmin reads.
	 */
	public void admin(View view)
	{
		int id = view.getId();
		Intent intent = new Intent();
	 
		Bundle bundle = new Bundle();
		
		switch(id)
		{
		case R.id.add:
			if(!isOwner)
			{ //非管理员，且不允许任何人添加群用户，
				if(!canAddMembers)
					break;
			}
			bundle.putString("action", "add");
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			
			bundle.putString("groupname", groupName);
			intent.putExtras(bundle);
			
			intent.setClass(this, GroupManAdd.class);
			startActivity(intent);
			break;
		case R.id.admin:
			 
			bundle.putString("action", "edit");
			bundle.putString("gid", groupId);
			bundle.putInt("type", groupType);
			
		    intent.putExtras(bundle);
		    
		    intent.setClass(this, GroupAdmin.class);
			startActivity(intent);
			break;
		}
	}
	
	
}
