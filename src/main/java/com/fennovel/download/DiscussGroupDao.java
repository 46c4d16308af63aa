/*
 * Reads discussion-group data from the per-user local database. Each static method opens a
 * SqlExecutor for the current user id and runs one select keyed by gid and type. It copies what it
 * needs out of the cursor, then closes the cursor and the executor before returning, so no
 * database state outlives a call.
 */
package com.fennovel.download;

import android.database.Cursor;
import android.util.Log;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussGroupDao {

	public static String getGroupName(Global global, String gid, String type) {
		// 讨论组名
		SqlExecutor db = new SqlExecutor(global, global.getUserId());
		// The gid and type strings go into the statement exactly as passed, so callers must supply
		// values that already form valid SQL literals for those columns.
		Cursor cursor = db.query("select `name` from `DiscusGroups` where gid=" + gid + " and type=" + type, new String[0]);
		// Stays empty when no row matches, so an unknown group yields "" rather than null.
		String grpName = "";
		if (cursor.moveToFirst()) {
			grpName = cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		db.close();
		
		return grpName;
	}


	// 讨论组成员列表
	public static List getGroupMembers(Global global, String gid, String type) {
		SqlExecutor db = new SqlExecutor(global, global.getUserId());
		String readSql = "select  * from discusmemberlist where gid=" + gid + " and type=" + type;
		Log.i("tag","addsql:"+readSql);
		List list = new ArrayList();
		Cursor cursor = db.query(readSql, new String[0]);
		// Each matching row becomes a map holding only its uid and gid columns; with no rows the
		// result is an empty list, not null.
		while (cursor.moveToNext()) {
			Map map = new HashMap();
			map.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
			map.put("gid", cursor.getString(cursor.getColumnIndex("gid")));
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;

	}

	// 讨论组是否有成员
	public static boolean hasGroupMember(Global global, String gid, String type) {
		boolean checkExist = true;
		SqlExecutor db = new SqlExecutor(global, global.getUserId());
		Cursor cursor = db.query("select  `gid` from discusmemberlist where gid=" + gid + " and type=" + type, new String[0]);
		// The answer depends only on whether a first row exists; the selected gid value is never
		// read.
		if (cursor.moveToFirst()) {
			checkExist = true;
		} else {
			checkExist = false;
		}
		cursor.close();
		db.close();
		return checkExist;

	}

}
