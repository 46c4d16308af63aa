package com.fennovel.cclib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Global's persistent key/value store: one named preferences file. The mode the callers pass
 * (3, world readable and writable) is no longer allowed, so the file is private.
 */
public class JsonStore {
	private final SharedPreferences prefs;

	public JsonStore(Context context, String name, int mode) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void reset() {
		prefs.edit().clear().commit();
	}
}
