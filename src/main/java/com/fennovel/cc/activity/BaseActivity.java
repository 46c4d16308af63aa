/*
 * Abstract base screen that builds a shared title bar, reports analytics sessions and owns a Baidu
 * location client whose fixes are logged, uploaded and stored. onCreate calls the subclass's
 * setContentView first, so that layout must contain the title container the bar is inflated into.
 * onResume then fills the title and buttons from intent extras. Location work is on demand:
 * requestLocation starts the client, and onReceiveLocation copies the coordinates into Logger's
 * static fields, sends them through ChatApiManager and saves them in Settings. onDestroy
 * unregisters and stops the client. Further helpers create database tables from a raw SQL resource
 * and check whether qy_area has rows.
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.ChatApiManager;
import app.data2.DatabaseHelper;
import app.data2.Settings;
import util.Logger;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennovel.resources.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import net.tsz.afinal.FinalActivity;

public abstract class BaseActivity extends FinalActivity implements View.OnClickListener, BDLocationListener
{
	protected	TextView titleText;
	public Button leftButton;
	public Button rightButton;

    RelativeLayout titleMainView;
    RelativeLayout titleSecondaryView;
    LinearLayout titleLayout;
    View titleBarView;
	/**
	 * Shared params for every bar inflated into titleLayout or titleMainView: full width, with the
	 * height wrapping the content.
	 */
	ViewGroup.LayoutParams fullWidthParams = 
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Fully qualified class name from the "classname" extra; the left button opens it and falls
	 * back to MainActivity when it is null.
	 */
	String targetClassName; 
	/**
	 * Label from the "rightbuttontext" extra; when it is present, onResume shows the right button
	 * with this text.
	 */
	String rightButtonText; 

	private LocationClient locationClient;
	private Settings locationHelper;
	
	/** 创建表 */
	public void createDefaultFiles() {
		// Reads the raw sql2 resource line by line and runs each non-empty line as one statement,
		// so every statement must fit on a single line. A statement that throws is skipped and the
		// remaining lines still run.
		try {
			// ------建表------
			SQLiteDatabase sqlitedb = DatabaseHelper.getInstance(this).openWritableDb();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.sql2)));
			String strline = null;
			while ((strline = br.readLine()) != null) {
				if (!TextUtils.isEmpty(strline)) {
					try {
						sqlitedb.execSQL(strline);
					} catch (Exception e) {
						continue;
					}
				}
			}
			br.close();
			sqlitedb.close();
			Logger.log(this,"建表成功");
		}  catch (SQLException e) {
		} catch (FileNotFoundException e1) {
			System.out.println(e1.toString());
			e1.printStackTrace();
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** 创建表 */
	public void createTables() {
		createDefaultFiles();
	}
	/** 定位 */
	public void requestLocation() {	
		Logger.log(this,"执行：开始定位");
			// Any exception from start is ignored; a location request is sent only when the client
			// exists and reports that it has started.
			try {
				this.locationClient.start();
			}
			catch (Exception e) {

			}
		    if ((this.locationClient != null) && (this.locationClient.isStarted()))
			    this.locationClient.requestLocation();
	}

	public void locationStop() {
		
	}
	/*关闭activity时注销定位*/
	@Override
	protected void onDestroy() {
        // The client is created in onCreate; the null check covers teardown when onCreate did not
        // get that far.
        if (this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this);
            this.locationClient.stop();
        }
        super.onDestroy();
    }
	/**保存定位得到的经纬度*/
	 @Override
	 public void onReceiveLocation(com.baidu.location.BDLocation location)
	  {
		 Logger.log(this, "search--得到地址：on");
		    // The buffer only builds log text; the coordinates themselves are kept in
		    // Logger.latitude and Logger.longitude, which the upload and save below read.
		    if ((location != null) ) {
		      StringBuffer stringbuffer = new StringBuffer(256);
		      Logger.log(this, "开始");
		      stringbuffer.append("Time : ");
		      stringbuffer.append(location.getTime());
		      stringbuffer.append("\nError code : ");
		      stringbuffer.append(location.getLocType());
		      stringbuffer.append("\nLatitude : ");
		      stringbuffer.append(location.getLatitude());
		      Logger.latitude=location.getLatitude();
		      stringbuffer.append("\nLontitude : ");
		      stringbuffer.append(location.getLongitude());
		      Logger.longitude=location.getLongitude();
		      stringbuffer.append("\nRadius : ");
		      stringbuffer.append(location.getRadius());
		      // Location type 61 adds speed and satellite count and type 161 adds the address;
		      // both only extend the log text.
		      if (location.getLocType() == 61) {
		        stringbuffer.append("\nSpeed : ");
		        stringbuffer.append(location.getSpeed());
		        stringbuffer.append("\nSatellite : ");
		        stringbuffer.append(location.getSatelliteNumber());
		      }if (location.getLocType() == 161) {
		        stringbuffer.append("\nAddress : ");
		        stringbuffer.append(location.getAddrStr());
		      }
		      stringbuffer.append("\n检查位置更新次数：");
		      Logger.log(this, stringbuffer.toString());
		      // Uploads the coordinates as decimal strings, longitude before latitude; the first
		      // two arguments are empty strings and the last is null.
		      ChatApiManager.getInstance(this).uploadCoordinates("", "", new StringBuilder(String.valueOf(Logger.longitude)).toString(),new StringBuilder(String.valueOf(Logger.latitude)).toString(), null);
		      Logger.log(this,"search--保存新的数据: "+Logger.longitude);
			  // Persists the last fix under the keys "lon" and "lat".
			  this.locationHelper.putString("lon", new StringBuilder(String.valueOf(Logger.longitude)).toString());
			  this.locationHelper.putString("lat", new StringBuilder(String.valueOf(Logger.latitude)).toString());
		    }
		  }

	@Override
	public void onReceivePoi(com.baidu.location.BDLocation location)
	{
	}
	
	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The subclass layout must be in place before the lookups below, since R.id.titlelayout is
		// looked up in it.
		setContentView();
		
		com.baidu.mobstat.StatService.setSessionTimeOut(100);
		com.baidu.mobstat.StatService.setOn(this, com.baidu.mobstat.StatService.EXCEPTION_LOG);
		
		titleLayout = (LinearLayout)findViewById(R.id.titlelayout);
	    // The bar's buttons report to this class's onClick; the right button stays hidden until
	    // onResume finds a label for it.
	    titleBarView =   LinearLayout.inflate(this, R.layout.titlelayout, null);
	    titleLayout.addView(titleBarView, fullWidthParams);
		leftButton = (Button)titleBarView.findViewById(R.id.titleleftbutton);
    	leftButton.setOnClickListener(this);
    	rightButton = (Button)titleBarView.findViewById(R.id.titlerightbutton);  
    	rightButton.setOnClickListener(this);
    	rightButton.setVisibility(View.GONE);
    	
    	titleText = (TextView)titleBarView.findViewById(R.id.titletextView1);    	

	    // Both title areas come from the activity layout, not the inflated bar; seothertitle swaps
	    // what titleMainView holds.
	    titleMainView = (RelativeLayout)findViewById(R.id.titlerelative1);
	    titleSecondaryView = (RelativeLayout)findViewById(R.id.titlerelative2);
	    
	    locationHelper = new Settings(this);
	    
	    // The options turn GPS on, use bd09ll coordinates, priority 2 and a scan span of 600000;
	    // registering this activity routes each fix to onReceiveLocation.
	    this.locationClient = new LocationClient(getApplicationContext());
	    LocationClientOption locationOption = new LocationClientOption();
	    locationOption.setOpenGps(true);
	    locationOption.setCoorType("bd09ll");
	    locationOption.setPriority(2);
	    locationOption.setProdName("LocationDemo");
	    locationOption.setScanSpan(600000);
	    this.locationClient.setLocOption(locationOption);
	    this.locationClient.registerLocationListener(this);
	}

	public abstract void setContentView();
	
	/**
	 * Adds the current title and the given class name as extras, so the target screen can show the
	 * title and its left button can return to that class.
	 */
	public void startActivity(Intent intent, String classname) {
		intent.putExtra("title", getTitle());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("classname", classname);
		super.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		com.baidu.mobstat.StatService.onPause(this);
	    super.onPause();
	}
	@Override
	protected void onResume() {
    	// Runs on every resume. The left button is hidden unless the intent carries
    	// is_first=false, because a missing extra counts as true.
    	titleText.setText(this.getTitle());
    	
    	targetClassName = getIntent().getStringExtra("classname");
    	rightButtonText = getIntent().getStringExtra("rightbuttontext");
    	if (getIntent().getBooleanExtra("is_first",true))
    		leftButton.setVisibility(View.GONE);
    	if (rightButtonText != null) {
    		rightButton.setVisibility(View.VISIBLE);
    		rightButton.setText(rightButtonText);
    	}
    	com.baidu.mobstat.StatService.onResume(this);
    	super.onResume();
	}
	
	@Override
	public void setTitle(CharSequence title) {
    	// Needs onCreate to have run, since titleText is looked up there.
    	titleText.setText(title);
		super.setTitle(title);
	}
	
	@Override
	public void onClick(View view) {
		// Only the left button is handled; clicks on any other view, the right button included, do
		// nothing here. A null targetClassName is replaced by MainActivity and stays so.
		if(view == leftButton) {
			Intent intent = new Intent();
			if (targetClassName == null)
				targetClassName = "com.fennovel.cc.activity.MainActivity";
			 intent.setClassName(this, targetClassName);
			 startActivity(intent);
		}
	}
	
	/** 判断 qy_area 表中是否已有数据 */
	public boolean tableExists(String tableName){
	       // tableName is only checked for null, and the query always counts the rows of qy_area.
	       // The result is true when the count is above zero, and false for a null name, an empty
	       // table or a query that throws.
	       boolean result = false;
	       if(tableName != null){
	           SQLiteDatabase db = null;
	           Cursor cursor = null;
	           try {
	    	       db = DatabaseHelper.getInstance(this).openReadableDb();
	    	       cursor = db.rawQuery("select count(*) as c from  qy_area" , null);
	               
	               if(cursor.moveToNext()){
	                   int count = cursor.getInt(0);
	                   if(count>0){
	                       result = true;
	                   }
	               }
	               cursor.close();
	               db.close();
	           } catch (Exception e) {
	               try {
	                   if (cursor != null)
	                       cursor.close();
	                   db.close();
	               } catch (Exception e2) {
	               }
	           }
	       }
	       return result;
	   }
	public void setTitleMainView(RelativeLayout titleMainView) {
		this.titleMainView = titleMainView;
	}
	public RelativeLayout getTitleMainView() {
		return titleMainView;
	}
	
	/**
	 * A view_id of 0 replaces titleMainView's children with the secondary title layout. Any other
	 * value is inflated as a layout resource and added at full width in their place.
	 */
	public void seothertitle(int view_id) {
		if(view_id==0) {
			titleMainView.removeAllViews();
			titleMainView.addView(titleSecondaryView);
		}
		else {
			titleMainView.removeAllViews();
			View othertitlebarview =   LinearLayout.inflate(this, view_id, null);
			titleMainView.addView(othertitlebarview, fullWidthParams);
		}
		
	}
}
