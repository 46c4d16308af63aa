package app.data2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values of the app/data screens, e.g. the last location ("lon", "lat") that BaseActivity
 * writes and the company search falls back on.
 */
public class Settings {
	private final SharedPreferences prefs;

	public Settings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** null when absent */
	public String getValue(String key) {
		return prefs.getString(key, null);
	}
}
