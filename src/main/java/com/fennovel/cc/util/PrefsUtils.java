/*
 * Reads and writes String or Boolean values in a SharedPreferences file named after the current
 * user id, so each user id gets its own store; the application context must be a Global.
 */
package com.fennovel.cc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovel.cclib.Global;

public class PrefsUtils {
	public static Object getPreference(Context context, String preferenceName,
			String fieldType, Object initValue) {
		Global gl = (Global) context.getApplicationContext();
		SharedPreferences  appPr =context.getSharedPreferences(gl.getUserId(), Context.MODE_PRIVATE);
		
		
		if (fieldType.equals("String")) {
			// String reads default to an empty string and ignore initValue; an unknown fieldType
			// also returns an empty string.
			return appPr.getString(preferenceName, "");
		} else if (fieldType.equals("Boolean")) {
			return appPr.getBoolean(preferenceName,
					(Boolean) initValue);
		}
		return "";
	}
	
	public static void putPreference(Context context, String preferenceName,
			Object value) {
		Global gl = (Global) context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(gl.getUserId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		if (value instanceof String) {
			spe.putString(preferenceName, value.toString());
		} else if (value instanceof Boolean) {
			// Values that are neither String nor Boolean are skipped, and commit then writes
			// nothing.
			spe.putBoolean(preferenceName, (Boolean) value);
		}
		spe.commit();
	}

}
