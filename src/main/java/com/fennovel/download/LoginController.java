/*
 * Runs one login at a time through a single shared instance. login() records the calling activity,
 * its Global and the toMain mode, registers doneReceiver for "msglogin" with that application, and
 * starts a LoginTask. The task reads global, writes activated and reports to handler. doneReceiver
 * later reads activity, toMain, activated, helper and callback, so on the registration path
 * setHelper and setCallback must be called before the broadcast arrives.
 */
package com.fennovel.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;

import com.ant.liao.GifView;
import com.fennovel.resources.R;
import com.fennovel.cc.util.DialogHelper;
import com.fennovel.cclib.CompleteCallback;
import com.fennovel.cclib.FinishCallback;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.TimeSync;

/**
 * 登录控制（单例，不是 Activity）：HTTP 登录并填写 Global、保存帐号，成功后由 LocalService 做 UDP 登录；
 * 收到 "msglogin" 后从登录界面进入主界面，注册流程则交给 FinishCallback / CompleteCallback。
 */
public class LoginController {

	/**
	 * Created lazily by getInstance and then kept, so every field below outlives any one activity.
	 */
	private static LoginController instance = null;

	public Activity activity;
	public Global global;
	/**
	 * While this is true, login() returns at once, so a second tap never starts a second
	 * LoginTask.
	 */
	public boolean loginInProgress = false;
	AlertDialog progressDialog;
	GifView loader;
	DialogHelper messageHelper;
	FinishCallback helper;
	CompleteCallback callback;
	/** true from the login screen (open the main screen), false from registration (callbacks). */
	boolean toMain;
	/** uactived of the last login: "0" means the real name is still missing. */
	String activated = "1";
	LoginHandler handler = new LoginHandler(this);
	LoginDoneReceiver doneReceiver = new LoginDoneReceiver(this);
	/** The application the receiver is registered with. */
	Global receiverOwner;

	public static LoginController getInstance() {
		if (instance == null) {
			instance = new LoginController();
		}
		return instance;
	}

	public void setHelper(FinishCallback helper) {
		this.helper = helper;
	}

	public void setCallback(CompleteCallback callback) {
		this.callback = callback;
	}

	public void login(Activity act, String user, String pwd, boolean toMain) {
		if (loginInProgress) {
			return;
		}
		activity = act;
		global = (Global) act.getApplicationContext();
		messageHelper = new DialogHelper(act);
		this.toMain = toMain;
		loginInProgress = true;
		// This needs activity, which is assigned a few lines above.
		setLoginButtonEnabled(false);
		// The receiver is registered once per Global. Comparing with receiverOwner stops a
		// repeated login from registering it again, which would deliver each "msglogin" twice.
		if (receiverOwner != global) {
			receiverOwner = global;
			global.registerReceiver(doneReceiver, new IntentFilter("msglogin"));
		}
		new LoginTask(this).execute(new String[] { user, pwd });
	}

	/** Drops the UDP session so that the service logs in afresh. */
	public void disconnect() {
		PulsePacket.lastHeartbeatTime = 0;
		TimeSync.close();
	}

	public void showMessage(String msg) {
		if (activity != null && !activity.isFinishing()) {
			messageHelper.showAlert(activity, activity.getWindow().getDecorView(), msg);
		}
	}

	public void setLoginButtonEnabled(boolean enabled) {
		View button = activity.findViewById(R.id.loginbut);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	public void showLoading(Activity act) {
		progressDialog = new AlertDialog.Builder(act).create();
		progressDialog.setCanceledOnTouchOutside(false);
		Window window = progressDialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		// The no-title feature is requested before show(), since Android accepts window features
		// only before the content is installed.
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
		// The layout is set after show() because AlertDialog puts in its own layout while showing,
		// which would cover a layout set earlier.
		window.setContentView(R.layout.updateloading);
		loader = (GifView) window.findViewById(R.id.loading_gif);
		loader.setGifImage(R.drawable.loadgif);
	}
}
