/*
 * Login screen. On resume it fills in the last saved user and password from the local database,
 * decrypting the password with appState.aesKey. When there are no extras and appState.getFlag() is
 * set, autoLogin logs in with those saved details if the network is up, or sends a delayed message
 * to the handler if it is not. A "showtext" extra skips auto-login and is passed to the handler
 * instead. Both onCreate and the back key broadcast case 6 to "LocalService", and back also
 * broadcasts "exitapp".
 */
package com.fennovel.cc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.resources.R;
import com.fennovel.cclib.CryptoUtil;
import com.fennovel.cclib.DatabaseHelper;
import com.fennovel.cclib.Global;
import com.fennovel.download.LoginController;
import com.fennovel.download.UpdateChecker;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cc.util.LoginDbHelper;
import com.fennovel.cc.util.NetworkUtils;
import com.qy.regedit.RegeditActivity;

import net.tsz.afinal.db.sqlite.DbModel;

public class LoginActivity extends BaseNetworkActivity {

	private Global appState;
	private TextView rePwdText;
	private Button loginButton = null;

	DialogHelper toaster;

	EditText userInput = null;
	EditText pwdInput = null;
	String password;
	String userName;
	
	Handler handler = new LoginHandler(this);
	
	/**
	 * Uses the shared LoginController instance and disconnects any existing session before
	 * starting a new login.
	 */
	void doLogin() {

		LoginController.getInstance().disconnect();
		LoginController.getInstance().login(this, userName, password, true);

	}

	public void autoLogin() {
		if (!NetworkUtils.isNetworkAvailable( this)) {
			Message msg = new Message();
			// With no network, message 1 is sent to LoginHandler one second later instead of
			// logging in.
			msg.what = 1;
			handler.sendMessageDelayed(msg, 1000);
		} else {
			DbModel user = LoginDbHelper.queryLastLogin(this);
			if (null != user) {
				try {
					password = CryptoUtil.decrypt(user.getString("pwd"), appState.aesKey);
				} catch (Exception e) {
					// A password that cannot be decrypted becomes empty, which blocks auto-login
					// below.
					password = "";
				}
				userName = user.getString("user");
				String autologin = user.getString("autologin");
				// Auto-login happens only when the saved row has autologin "1" and a non-empty
				// password.
				if ("1".equals(autologin) && null != password && !password.equals("")) {
					doLogin();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent("LocalService");// 发给本地服务的广播
		i.putExtra("case", 6);
		sendBroadcast(i);
		super.onBackPressed();
		// The "exitapp" broadcast is sent after the default back handling has run.
		Intent intent=new Intent();
	    intent.setAction("exitapp");
	    sendBroadcast(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appState = (Global) getApplicationContext();
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		/* hide the titlebar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_activity);

		toaster = new DialogHelper(this);

		rePwdText = (TextView) findViewById(R.id.repwd);
		rePwdText.setOnClickListener(new LoginForgotClickListener(this));

		loginButton = (Button) findViewById(R.id.loginbut);
		userInput = (EditText) findViewById(R.id.usertxt);

		// Limits the user name field to 100 characters.
		userInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });

		pwdInput = (EditText) findViewById(R.id.pwd);

		loginButton.setOnClickListener(new LoginSubmitClickListener(this));

		new UpdateChecker(this).checkAsync(false);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// When the activity is started with extras, their "showtext" string is sent as message 2
		// after 800 ms, and auto-login is skipped.
		if (intent != null && b != null) {
			String s = b.getString("showtext");
			toaster = new DialogHelper(this);
			Bundle data = new Bundle();
			data.putString("showtext", s);
			Message msg = new Message();
			msg.what = 2;
			msg.setData(data);
			handler.sendMessageDelayed(msg, 800);
		
		}else {
			appState = (Global) getApplicationContext();
			if (appState.getFlag()){
				autoLogin();
			}
		}
		// Releases the shared DatabaseHelper instance each time the login screen is created.
		DatabaseHelper.releaseInstance();
		Intent i = new Intent("LocalService");// 发给本地服务的广播
		i.putExtra("case", 6);
		sendBroadcast(i);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Fills the fields only when the user name is empty, so text the user has typed is kept
		// when the screen resumes.
		if (userInput.getText().length() == 0) {
			DbModel user = LoginDbHelper.queryLastLogin(this);
			if (null != user) {
				try {
					password = CryptoUtil.decrypt(user.getString("pwd"), appState.aesKey);
				} catch (Exception e) {
					password = "";
				}
				pwdInput.setText(password);
				userName = user.getString("user");
				userInput.setText(userName);
			}
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	
	/**
	 * Opens the registration screen with "is_first" set to false.
	 */
	public void toRegedit(View v) {

		Intent intent=new Intent();
        
        intent.setClass(LoginActivity.this,RegeditActivity.class);  
        intent.putExtra("is_first", false);
        startActivity(intent);
	}
	
}
