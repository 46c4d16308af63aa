/*
 * Runs SQL through the helper DatabaseHelper.getInstance returns for the stored dbName, fetched
 * again on each call and locked per statement, so calls sharing that helper object run one at a
 * time.
 */
package com.fennovel.cclib;

import android.content.Context;
import android.database.Cursor;

public class SqlExecutor {
	Context context;
	String dbName;
	DatabaseHelper helper;

	public SqlExecutor(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	public int executeUpdate(String sql, String args) {
		helper = DatabaseHelper.getInstance(context, this.dbName);

		synchronized (helper) {
			return helper.execInsert(sql, args);
		}

	}

	public Cursor query(String sql, String[] args) {
		helper = DatabaseHelper.getInstance(context, this.dbName);
		synchronized (helper) {
			// The lock covers only creating the Cursor; its rows are read after the lock is
			// released.
			return helper.query(sql, args);
		}
	}

	public Boolean execute(String sql) {
		helper = DatabaseHelper.getInstance(context, this.dbName);
		synchronized (helper) {
			return helper.exec(sql);
		}
	}

	public synchronized void close() {
	}
}
