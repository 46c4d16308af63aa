package com.fennovel.cc.util;

import android.app.Activity;

/**
 * ChatApiManager's database helper; it keeps the activity it was made for.
 */
public class DbUtil {

	Activity activity;

	public DbUtil(Activity activity) {
		this.activity = activity;
	}
}
