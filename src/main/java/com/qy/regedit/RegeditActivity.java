/*
 * Runs the sign-up screen. toYanzheng checks the agreement box, the phone number and the password,
 * then sends a register request through ChatApiManager with a RegeditHandler, and
 * handleRegeditResult acts on the reply. On success it saves the login details to the user_info
 * preferences, with the password encrypted, and opens WriteInfoActivity. While the screen is open,
 * a Baidu LocationClient reports positions to onReceiveLocation, which copies latitude and
 * longitude into static Logger fields.
 */
package com.qy.regedit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennovel.resources.R;
import com.fennovel.cc.activity.LoginActivity;
import com.fennovel.cc.activity.SearchTabActivity;
import com.fennovel.cc.activity.WebviewActivityhasTitle;
import com.fennovel.cc.activity.BaseActivity;
import com.fennovel.cc.homepage.CompanyDetailActivity;
import com.fennovel.cc.homepage.PersonalActivity;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.FinishCallback;
import com.fennovel.cclib.CryptoUtil;

import app.data.ChatApiManager;

import util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeditActivity extends BaseActivity implements View.OnClickListener,BDLocationListener,FinishCallback {
	EditText phoneEdit;
	EditText passwordEdit;
	RegeditHandler regeditCallback;
	/**
	 * This is the key passed to CryptoUtil.encrypt when the password is stored after a successful
	 * sign-up.
	 */
	private final String aesKey="YOUR_AES_KEY_16B";
	CheckBox agreeCheck;
	
	
	@Override
	public void onFinish() {
		
	}
	
	@Override
	public void onBackPressed() {
		Logger.log(this, "小时");
			// Stops location updates before closing; onDestroy stops the client again and also
			// unregisters this listener.
			locationClient.stop();
			finish();
	}

	@Override
	public void onClick(View v) {
		// In onCreate, only rightButton gets this listener set; it opens LoginActivity through
		// BaseActivity's two-argument startActivity.
		if(v==rightButton){
			Intent intent=new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("is_first", false);
			startActivity(intent, this.getClass().getName());
		}else if(v==leftButton){
			Logger.log(this, "finish");
			finish();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regeditCallback=new RegeditHandler(this);
		rightButton.setOnClickListener(this);
		
		// GPS is left off, coordinates are requested as bd09ll, and the scan span is 600000;
		// requestLocation asks for a first fix right after start.
		locationClient=new LocationClient(this);
		LocationClientOption locOption=new LocationClientOption();
		locOption.setOpenGps(false);
		locOption.setCoorType("bd09ll");
		locOption.setPriority(2);
		locOption.setProdName("LocationDemo");
		locOption.setScanSpan(600000);
		locationClient.setLocOption(locOption);
		locationClient.registerLocationListener(this);
		locationClient.start();
		locationClient.requestLocation();
		
	}
	


	@Override
	protected void onDestroy() {
		// Unregisters this activity so the client no longer calls it, then stops the client before
		// the activity is destroyed.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onReceiveLocation(BDLocation  location) {
		
	// A null location is ignored; otherwise the position is stored in Logger.latitude and
	// Logger.longitude before the debug text is logged.
	if(location!=null)
		{
			StringBuffer sb = new StringBuffer(256);
			Logger.log(this, "开始");
			sb.append("Time : ");
			sb.append(location.getTime());
			sb.append("\nError code : ");
			sb.append(location.getLocType());
			sb.append("\nLatitude : ");
			sb.append(location.getLatitude());
			Logger.latitude=location.getLatitude();
			sb.append("\nLontitude : ");
			sb.append(location.getLongitude());
			Logger.longitude=location.getLongitude();
			sb.append("\nRadius : ");
			sb.append(location.getRadius());
			// Speed and satellite count are added only for type 61, and the address only for type
			// 161; other types log just the common fields.
			if (location.getLocType() == 61)
			{
				sb.append("\nSpeed : ");
				sb.append(location.getSpeed());
				sb.append("\nSatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == 161)
			{
				sb.append("\nAddress : ");
				sb.append(location.getAddrStr());
			}
			Logger.log(this, sb.append("\n检查位置更新次数：").toString());
			
			
		}

		
	}
	@Override
	public void onReceivePoi(BDLocation arg0) {
		
	}
	
	@Override
	protected void onResume() {
		((Global) this.getApplicationContext()).setFlag(false);
		super.onResume();
	}
	

	public void handleRegeditResult(String res){
		// Both values start empty, so unparseable JSON leaves state empty and neither state branch
		// matches. A missing "error" key leaves err empty but keeps the state already read.
		String state="";
		String err="";
		try {			
			JSONObject json=new JSONObject(res);
			state=json.getString("state");
			err=json.getString("error");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		if(state.equals("regedit_false"))  
        {  
			Toast.makeText(this,err,Toast.LENGTH_LONG).show();                                                                                                                        
        }else if(state.equals("regedit_success")){  
        	Toast.makeText(this,"用户注册成功",Toast.LENGTH_LONG).show();
        	SharedPreferences pref=getSharedPreferences("user_info",MODE_PRIVATE);
			SharedPreferences.Editor editor=pref.edit();
			editor.putBoolean("savepwd", true);
			editor.putBoolean("autologin", true);
			editor.putString("user", phoneEdit.getText().toString());
			// Stores whatever Logger.uid holds at this moment.
			editor.putString("userid", Logger.uid);
			try {
				// If encryption throws, the pwd entry is not written, but the other entries are
				// still committed.
				editor.putString("pwd", CryptoUtil.encrypt(passwordEdit.getText().toString(), aesKey));
			} catch (Exception e) {
				e.printStackTrace();
			}
			editor.commit();
        	Intent intent=new Intent();
        	intent.setClass(this, WriteInfoActivity.class);
        	// The plain password is also handed to WriteInfoActivity, and finish then closes this
        	// screen.
        	intent.putExtra("phoneNo", phoneEdit.getText().toString());
        	intent.putExtra("password", passwordEdit.getText().toString());
        	Logger.log(this, "登录帐号: "+phoneEdit.getText().toString());
        	intent.putExtra("is_first", true);
        	startActivity(intent);
        	finish();
        }else if(res.equals("regedit_false")){  
        	Toast.makeText(this,"注册失败，请重试！",Toast.LENGTH_LONG).show();                                                                                                                      
        }
	}
	
	public void toCompany(View view){
		Intent intent=new Intent();
		intent.setClass(this, CompanyDetailActivity.class);
		startActivity(intent);
	}
	
	public void toPerson(View view){
		Intent intent=new Intent();
		// Opens PersonalActivity with the user id "0" passed as a string.
		intent.putExtra("user_id", "0");
		intent.putExtra("is_first", false);
		intent.setClass(this, PersonalActivity.class);
		startActivity(intent,this.getClass().getName());
	}
	
	public void toSearch(View view){
		Intent intent=new Intent();
		intent.setClass(this, SearchTabActivity.class);
		startActivity(intent);
	}
	

	public void toYanzheng(View view){
		
		// Checks run in this order: agreement, phone, password, and each failure shows its own
		// toast. A password needs at least six characters and no character that
		// Logger.containsIllegalChars rejects.
		if(agreeCheck.isChecked()){
			if(Logger.isPhoneNumber(phoneEdit.getText().toString())){
				if(passwordEdit.getText().toString().length()>5&&!Logger.containsIllegalChars(passwordEdit.getText().toString())){
					ChatApiManager.getInstance(this).register(this.getClass().getName(), phoneEdit.getText().toString(), passwordEdit.getText().toString(), regeditCallback);
				}else{
					Toast.makeText(this,"请输入正确密码",500).show();
				}
			}else{
				Toast.makeText(this,"请填写正确的手机号码和密码",500).show();
			}
		}else{
			Toast.makeText(this,"请阅读并接受用户使用协议",500).show();
		}
	}
	
	public void toweb(View view){
		Intent intent=new Intent();
		// Shows Logger.agreementUrl in a titled web view with zoom turned off.
		intent.putExtra("url", Logger.agreementUrl);
		intent.setClass(this, WebviewActivityhasTitle.class);
		intent.putExtra("is_first", false);
		intent.putExtra("canzoom", false);
		intent.putExtra("title2", "用户使用协议");
		startActivity(intent,this.getClass().getName());
	}
	/**
	 * Declared here but first assigned in onCreate; onBackPressed and onDestroy use it afterwards.
	 */
	private LocationClient locationClient=null;
	@Override
	public void setContentView() {
		setContentView(R.layout.regedit);
		// The form views are found right after the layout is set, because toYanzheng and
		// handleRegeditResult read them.
		phoneEdit=((EditText)findViewById(R.id.editText1));
		passwordEdit=(EditText)findViewById(R.id.editText2);
		agreeCheck=(CheckBox)findViewById(R.id.checkBox1);
	}
	
}
