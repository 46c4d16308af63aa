/*
 * Android UI helpers for screen size, random strings, keyboard hiding, a top-task check, toasts
 * and two PopupWindow dialogs. The constructor stores its Context in a static field shared by all
 * instances, and both toast methods use it, so a DialogHelper must exist before showGlobalToast is
 * called. showLoading keeps its popup in popupWindow for dismissPopup to close. showAlert's popup
 * is held only by its button and back-key listeners, which dismiss it.
 */
package com.fennovel.cc.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovel.resources.R;

import java.util.List;
import java.util.Random;

public class DialogHelper {

	/**
	 * Most recent loading popup; each showLoading call replaces it, so dismissPopup closes only
	 * the latest one.
	 */
	PopupWindow popupWindow;
	private static Context appContext;

	public DialogHelper(Context appContext) {
		DialogHelper.appContext = appContext;
	}

	/**
	 * The context must be an Activity; any other Context fails the cast with ClassCastException.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;	}
	/**
	 * 随机生成字符串
	 */
	public static String generateRandomString(int length) {
		String codeDic = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuffer codeSb = new StringBuffer();
		Random random = new Random();
		// Each character is drawn at random from the 62-symbol dictionary; a length of 0 or below
		// returns an empty string.
		for (int i = 0; i < length; i++) {
			codeSb.append(codeDic.charAt(random.nextInt(codeDic.length())));
		}
		return codeSb.toString();
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// With no focused view there is no window token to pass, so nothing is hidden.
		if (context.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(context.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断任务栈顶的Activity是否属于指定包名
	 */
	public static boolean isTopActivity(Context context, String pkgName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only one task is requested; the result is true when its top activity's package equals
		// pkgName.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			if (pkgName.equals(runningTaskInfos.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static void showGlobalToast(CharSequence msg, int duration) {
		Toast.makeText(appContext, msg, duration).show();
	}
	
	
	/**
	 * 用户关闭popupWindow
	 */
	public void dismissPopup(){
		if(null != popupWindow ) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 在底部弹出提示对话框
	 */
	public void showAlert(Activity activity, View rootView, String msg) {

		View alertView = activity.getLayoutInflater().inflate(R.layout.alert,
				null);
		// Full width, wrapped height, and focusable through the final true.
		PopupWindow pwindo = new PopupWindow(alertView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		pwindo.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_VERTICAL, 0, 0);

		TextView tv = (TextView) alertView.findViewById(R.id.msgtext);
		tv.setText(msg);
		tv.setTextColor(Color.rgb(255, 255, 255));

		Button but = (Button) alertView.findViewById(R.id.alertbut);
		// The button and the back-key listener each receive this popup and close it directly.
		but.setOnClickListener(new AlertButtonListener(this,pwindo));
	
		LinearLayout ly = (LinearLayout) alertView.findViewById(R.id.alertwnd);
		ly.setOnKeyListener(new BackKeyListener(this,pwindo));
	}

	public void showLoading(View rootView, Activity activity) {

		activity.getWindowManager().getDefaultDisplay();

		View loadingView = activity.getLayoutInflater().inflate(R.layout.sloading, null);
		popupWindow = new PopupWindow(loadingView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

		LinearLayout manlayout = (LinearLayout) loadingView
				.findViewById(R.id.callmenu);
	}

	public void showToast(CharSequence msg, int duration) {
		Toast.makeText(appContext, msg, duration).show();
	}
	
}
