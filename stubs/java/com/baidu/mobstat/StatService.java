/*
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat:mtj-sdk), with the calls that
 * BaseActivity, BaseNetworkActivity and WelcomeActivity make. It is an analytics service, so every
 * call does nothing. (The real 4.0.7.6 jar fails bytecode verification under Robolectric.)
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

public class StatService {
	public static final int EXCEPTION_LOG = 1;

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int flags) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
