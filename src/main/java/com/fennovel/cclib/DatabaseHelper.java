package com.fennovel.cclib;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * The per-user database (file name = user id) behind SqlExecutor. One is open at a time; a new
 * name closes the old one. The tables of TableSchema are made when the file is created.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;
	private final String dbName;
	private boolean created;
	private SQLiteDatabase db;

	private DatabaseHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
		this.dbName = dbName;
	}

	public static synchronized DatabaseHelper getInstance(Context context, String dbName) {
		if (instance != null && instance.dbName.equals(dbName)) {
			return instance;
		}
		releaseInstance();
		DatabaseHelper helper = new DatabaseHelper(context.getApplicationContext(), dbName);
		helper.db = helper.getWritableDatabase();
		instance = helper;
		if (helper.created && dbName.equals(((Global) context.getApplicationContext()).getUserId())) {
			// TableSchema 经 SqlExecutor 按当前用户id回到这里，此时 instance 已就绪
			TableSchema.createAllTables(context);
		}
		return helper;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		created = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Runs an INSERT/REPLACE and returns the new row id, -1 if it failed. */
	public int execInsert(String sql, String table) {
		try (SQLiteStatement statement = db.compileStatement(sql)) {
			return (int) statement.executeInsert();
		} catch (SQLException e) {
			Log.w("DatabaseHelper", table + ": " + e.getMessage());
			return -1;
		}
	}

	public Cursor query(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public Boolean exec(String sql) {
		try {
			db.execSQL(sql);
			return true;
		} catch (SQLException e) {
			Log.w("DatabaseHelper", e.getMessage());
			return false;
		}
	}
}
