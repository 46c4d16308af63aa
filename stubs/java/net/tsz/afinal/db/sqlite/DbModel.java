/*
 * Stand-in for the AFinal library's DbModel (not on Maven Central), written from this project's
 * callers: one row of a FinalDb.findDbModelBySQL query, its columns read by name.
 */
package net.tsz.afinal.db.sqlite;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
	private final Map<String, String> columns = new HashMap<String, String>();

	/** Copies the cursor's current row. */
	public DbModel(Cursor cursor) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			columns.put(cursor.getColumnName(i), cursor.getString(i));
		}
	}

	/** The column's value as text; null for SQL NULL or a column the row doesn't have. */
	public String getString(String column) {
		return columns.get(column);
	}
}
