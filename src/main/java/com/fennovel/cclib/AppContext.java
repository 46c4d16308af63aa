/*
 * Static holders shared across the process for the Android context, current activity, a state
 * value and logging flags.
 */
package com.fennovel.cclib;

import android.app.Activity;
import android.content.Context;

public class AppContext {
	public static Context context;
	public static Activity activity;
	public static int state;
	public static Boolean logEnabled = true;
	public static boolean debugMode = false;

	public static Context getContext() {
		return context;
	}

}
