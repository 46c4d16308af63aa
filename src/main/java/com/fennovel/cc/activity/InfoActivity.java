package com.fennovel.cc.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.MessageUtil;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cc.util.AsyncImageLoader;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cc.util.StatusAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home tab. It shows the avatar, name, status button and main menu, and listens for new-message
 * and "rewindow" broadcasts while resumed.
 */
public class InfoActivity extends BaseNetworkActivity{
	StackActivityGroup tabGroup;
	Global appState;
	List items = new ArrayList();
	InfoMenuAdapter adapter;
	AlertDialog statusDialog;
	ImageView myImage;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();  
    ListView listView;
    
    Handler handler = new InfoHandler( this );

	private BroadcastReceiver receiver = new InfoReceiver( this );
	
	/**
	 * Seven entries in a fixed order; the list position is the order shown. Only the first entry
	 * carries an unread count.
	 */
	List buildMenuItems() {
        String company = appState.getCompanyId(); 
        String pubBook = appState.getCName();
        // getCName() is kept only when the company id parses to a positive integer and the name is
        // non-null. A null, non-numeric or non-positive id falls back to the fixed title.
        if(company != null) {
        	try {
		      if (Integer.parseInt(company) <= 0 || pubBook == null || "企业通讯录".length() <= 0) {
		    	  pubBook = "企业通讯录";
		      } 
	        } catch (Exception e) {
        		pubBook = "企业通讯录";
        	}
        } else {
        	pubBook = "企业通讯录";
        }
        
		List<Map<String,Object>>  centerList = new ArrayList<Map<String,Object>>();
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("title", "会话");
        // Counted on every call, so the badge is only as current as the last rebuild.
        map.put("msgnum", MessageUtil.countUnreadMessages(  this));
        map.put("icon", R.drawable.dialogue);
        centerList.add(map);
        Map<String,Object> map1 = new HashMap<String, Object>();
        map1.put("title", "好友");
        map1.put("icon", R.drawable.friends);
        centerList.add(map1);
        Map<String,Object> map2 = new HashMap<String, Object>();
        map2.put("title","群组");
        map2.put("icon", R.drawable.group);
        centerList.add(map2);
        Map<String,Object> map3 = new HashMap<String, Object>();
        map3.put("title","讨论组");
        map3.put("icon", R.drawable.dgroup);
        centerList.add(map3);
        Map<String,Object> map5 = new HashMap<String, Object>();
        map5.put("title",pubBook);
        map5.put("icon", R.drawable.groupbook);
        centerList.add(map5);
        Map<String,Object> map7 = new HashMap<String, Object>();
        map7.put("title","云·通讯录");
        map7.put("icon", R.drawable.phonebook);
        centerList.add(map7);
        Map<String,Object> map9 = new HashMap<String, Object>();
        map9.put("title","查找好友");
        map9.put("icon", R.drawable.addfiend);
        centerList.add(map9);
        return centerList;
    }
	
	/**
	 * Codes 1, 0, 3 and 4 each select an icon. Any other value leaves the button's background
	 * unchanged.
	 */
	public void setStatusIcon(int status) {
		ImageButton statusbutton = (ImageButton) findViewById(R.id.chagestatus);
	    switch (status) {
	      case 1:
	    	  statusbutton.setBackgroundResource(R.drawable.online);
	    	  break;
	      case 0:
	    	  statusbutton.setBackgroundResource(R.drawable.offline);
	    	  break;
	      case 3:
				statusbutton.setBackgroundResource(R.drawable.leave);
				break;
	      case 4:
				statusbutton.setBackgroundResource(R.drawable.hide);
				break;
	    }	    
	}
	/**
	    * 显示状态
	    * 
	    * @param context
	    *            上下文
	    */
	    public void showStatusDialog(Context context) {  
	        statusDialog = new AlertDialog.Builder(context).create();  
	        // The picker can only be closed from inside it, not by tapping outside.
	        statusDialog.setCanceledOnTouchOutside(false);
	        Window window = statusDialog.getWindow();
	        LayoutParams layoutParams = window.getAttributes();
	        layoutParams.x = 0;//设置对话框的x位置

	        layoutParams.y = 10;//设置对话框y位置
	        
	        window.setFormat(PixelFormat.RGBA_8888);//背景透明
	        statusDialog.onWindowAttributesChanged(layoutParams);
	        window.setBackgroundDrawableResource(android.R.color.transparent);//消除边框
            // 清除对话框默认的黑色背景
            window.setBackgroundDrawable(new BitmapDrawable());
            statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        statusDialog.show();
	        // Content is set after show() because AlertDialog installs its own layout when it is
	        // first shown, which would replace content set earlier.
	        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        window.setContentView(R.layout.chagestatus);
	        
	        // getApplicationContext returns the single Application object, so this is the same
	        // Global as in onCreate.
	        appState = (Global)context.getApplicationContext();
	        
	        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	        Map<String, Object> map1 = new HashMap<String, Object>();
	        map1.put("statusicon", R.drawable.online);
	        map1.put("statuscheck", R.drawable.chagecheck);
	        map1.put("statusnum", 1);
	        map1.put("statusname", "在线");
	        Map<String, Object> map2 = new HashMap<String, Object>();
	        map2.put("statusicon", R.drawable.hide);
	        map2.put("statuscheck", R.drawable.chagecheck);
	        map2.put("statusnum", 4);
	        map2.put("statusname", "隐身");
	        Map<String, Object> map3 = new HashMap<String, Object>();
	        map3.put("statusicon", R.drawable.leave);
	        map3.put("statuscheck", R.drawable.chagecheck);
	        map3.put("statusnum", 3);
	        map3.put("statusname", "离开");
	        Map<String, Object> map4 = new HashMap<String, Object>();
	        map4.put("statusicon", R.drawable.offline);
	        map4.put("statuscheck", R.drawable.chagecheck);
	        map4.put("statusnum", 0);
	        map4.put("statusname", "离线");

	        // Ticks the current status. An unknown code leaves all four rows unticked.
	        switch (appState.getLoginStatus()) {
		      case 1:
		    	  map1.put("statuscheck", R.drawable.chagechecked);
		    	  break;
		      case 0:
		    	  map4.put("statuscheck", R.drawable.chagechecked);
		    	  break;
		      case 3:
					map3.put("statuscheck", R.drawable.chagechecked);
					break;
		      case 4:
	  				map2.put("statuscheck", R.drawable.chagechecked);
					break;
		    }

	        // Row order online, hide, leave, offline, i.e. codes 1, 4, 3, 0.
	        items.add(map1);
	        items.add(map2);
	        items.add(map3);
	        items.add(map4);
	        
	        StatusAdapter adapter = new StatusAdapter(context, items);
	        ListView status = (ListView)window.findViewById(android.R.id.list);
	        status.setAdapter(adapter);
	        status.setDivider(null);
	        status.setOnItemClickListener(new InfoStatusItemClickListener(this));
	   }
	 
	 /**
	  * Must pair with unregisterReceiver in onPause. unregisterReceiver throws
	  * IllegalArgumentException for a receiver that is not registered.
	  */
	 public void registerStatusReceiver() {
	        // 动态注册广播接收
	        IntentFilter filter = new IntentFilter();
	     // 接收服务广播消息的intent filter
	        filter.addAction(MessageUtil.newMsgAction);
	        filter.addAction("rewindow");
	        registerReceiver(receiver, filter);
	 }
	 
	 @Override    
		public void onBackPressed() {

			Intent home = new Intent(Intent.ACTION_MAIN);
	        home.addCategory(Intent.CATEGORY_HOME);
	        startActivity(home);
			// Shows the home screen and moves the task back before the default back handling runs.
			moveTaskToBack(true);
			// When this app is no longer on top, the local service gets case 2 with error set.
			if(!DialogHelper.isTopActivity(this, this.getPackageName())) {
				Intent i = new Intent("LocalService");// 发给本地服务的广播
				i.putExtra("case", 2);
				i.putExtra("error", true);
				sendBroadcast(i);
		    }
			super.onBackPressed();
		}
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		// Throws ClassCastException if the parent is not a StackActivityGroup, and is null when
		// there is no parent.
		tabGroup = (StackActivityGroup) getParent();
		appState = (Global)getApplicationContext();
		String myicon = appState.getPicUrl(); 
		Log.i("tag", "myicon:" + myicon);
		myImage = (ImageView)findViewById(R.id.myimg);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myimg);
		String root = appState.getRootPath();
		// With no picture URL the bundled default image stays.
		if(null != myicon && !myicon.equals("")) {
			String cacheDirPath = root + "/UserData/" + appState.getUserId();
			String fileName = "/myhead.jpg";
			bitmap = imageLoader.loadImage(0, true, cacheDirPath, fileName, ServerConfig.ucUrl + "/" + myicon, new InfoImageCallback(this));
			// A null return from the loader falls back to the bundled default.
			if(null == bitmap) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.myimg);
			}
		}
		myImage.setImageBitmap(bitmap);
		myImage.setOnClickListener(new InfoPersonalClickListener(this));
		
		ImageButton status = (ImageButton)findViewById(R.id.chagestatus);
		status.setOnClickListener(new InfoParentClickListener(this));
		
		setStatusIcon(appState.getLoginStatus());
		
		adapter = new InfoMenuAdapter(this,this);
		
		// Logs only whether a token exists, never its value.
		Log.i("tag", "token:" + (appState.getTokenKey() != null ? "***" : "null"));
	}


	
	 @Override  
	 protected void onResume( ) {

	        listView = (ListView)findViewById(android.R.id.list);
	        String realName = appState.getRealName();
	        String username = appState.getUserName();
	        TextView slognText = (TextView)findViewById(R.id.username);
			// realName must be non-null. When it is empty, the user name is shown instead.
			if (realName.length() > 0) {
				slognText.setText(realName);
			} else {
				slognText.setText(username);
			}
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new InfoMenuItemClickListener(this));
	        registerStatusReceiver();
	        new Thread(new InfoLoadRunnable(this)).start();
	        // Posted right after the loader thread starts, so it does not wait for that thread.
	        handler.sendEmptyMessage(2);
	        super.onResume();
	    }  

	  /**
	     * 注销广播接收
	     */
	   	@Override
	       protected void onPause() {
	       	// Unregistered before super.onPause, matching the registration in onResume.
	       	unregisterReceiver(receiver);
	           super.onPause();
	       }
 
		@Override  
		protected void onDestroy() {

		    super.onDestroy();  
		}  
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
		}	       


	
}
