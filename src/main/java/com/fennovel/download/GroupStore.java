/*
 * Reads and updates the local groups and groupmemberlist tables, where a group is identified by
 * gid and type, and refreshes member profiles into userinfo. Each query opens its own SqlExecutor
 * and closes both the cursor and the executor before returning. gid, type, uid and increment are
 * spliced into the SQL unquoted, so each must already be a valid SQL value such as a number.
 * syncGroupMembers uses FriendSync.fetchUserInfos for a batch lookup and writes the same userinfo
 * row shape as FriendSync.saveUserInfo.
 */
package com.fennovel.download;

import android.database.Cursor;

import com.fennovel.cc.util.PinyinUtil;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupStore {

	private static String sqlText(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String sqlNumber(Object value) {
		if (value == null || value instanceof Number) {
			return String.valueOf(value);
		}
		return sqlText(value);
	}

	/**
	 * Returns "" when no row matches. If several rows match, only the first is read.
	 */
	public static String getGroupName(Global global, String gid, String type) {
		String sql = "select `groupname` from groups where gid=" + gid
				+ " and type=" + type;
		SqlExecutor e = new SqlExecutor(global, global.getUserId());
		String name = "";
		Cursor cursor = e.query(sql, new String[] {});
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("groupname"));
		}
		cursor.close();
		e.close();
		return name;
	}

	/**
	 * Returns true as soon as at least one row matches gid and type.
	 */
	public static boolean groupExists(Global global, String gid, String type) {
		String sql = "select `groupname` from groups where gid=" + gid
				+ " and type=" + type;
		SqlExecutor e = new SqlExecutor(global, global.getUserId());
		boolean isExists = false;
		Cursor cursor = e.query(sql, new String[] {});
		if (cursor.moveToFirst()) {
			isExists = true;
		}
		cursor.close();
		e.close();
		return isExists;
	}

	/**
	 * increment is appended directly after the plus sign, so "1" adds one. "-1" gives
	 * membernum+-1, which subtracts one.
	 */
	public static void updateMemberCount(Global global, String gid,
			String type, String increment) {
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		sql.execute("update groups set membernum=membernum+" + increment
				+ " where gid=" + gid + " and type=" + type);
		sql.close();
	}

	/**
	 * Returns true only when a row matches all three of gid, type and ownerid.
	 */
	public static boolean isGroupOwner(Global global, String gid, String type,
			String uid) {
		boolean isOwner = false;
		String sql = "select  * from groups where gid=" + gid
		+ " and type="+type+" and ownerid="+uid;
	
		SqlExecutor sqle = new SqlExecutor(global, global.getUserId());
		List list=new ArrayList();
		Cursor cursor = sqle.query(sql, new String[] {});
		if(cursor.moveToFirst())
		{
			isOwner=true;		
		}
		cursor.close();
		sqle.close();
		return isOwner;
	}

	/**
	 * Each member map holds uid and gid as strings. The list is empty when nothing matches.
	 */
	public static List listGroupMembers(Global global, String gid, String type) {
		String sql = "select  * from groupmemberlist where gid=" + gid
				+ " and type=" + type;
		SqlExecutor sqle = new SqlExecutor(global, global.getUserId());
		List list = new ArrayList();
		Cursor cursor = sqle.query(sql, new String[] {});

		while (cursor.moveToNext()) {

			Map user = new HashMap();
			user.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
			user.put("gid", cursor.getString(cursor.getColumnIndex("gid")));
			list.add(user);
		}

		cursor.close();
		sqle.close();
		return list;
	}

	/**
	 * Returns the member row's ismanager value as stored text, or "0" when the user has no row. If
	 * the column itself is null, getString gives null.
	 */
	public static String getManagerFlag(Global global, String gid, String type,
			String userId) {
		String sql = "select  * from groupmemberlist where gid=" + gid
				+ " and type=" + type + " and uid=" + userId;
		SqlExecutor sqle = new SqlExecutor(global, global.getUserId());

		List list = new ArrayList();
		String isManager = "0";
		Cursor cursor = sqle.query(sql, new String[] {});
		if (cursor.moveToFirst()) {
			isManager = cursor.getString(cursor.getColumnIndex("ismanager"));
		}
		cursor.close();
		sqle.close();
		return isManager;
	}

	/**
	 * Refreshes userinfo for every member of a group. The query filters on gid only, not type.
	 */
	public static void syncGroupMembers(Global global, String gid) {

		String sql = "select uid from groupmemberlist where gid=" + gid;
		
		SqlExecutor sqlE = new SqlExecutor(global, global.getUserId());
		Cursor cursor = sqlE.query(sql, new String[] {});
		List uids=new ArrayList();
		String uid=null;
		while (cursor.moveToNext()) {
			uid=cursor.getString(cursor.getColumnIndex("uid"));
			if(uid!=null)
			{
				uids.add(uid);
			}
		}
		cursor.close();
		sqlE.close();
		// With no members the method returns before any RPC is made.
		if(uids.size()==0)
		{
			return;
		}
		Map resultMap=new HashMap();	
		resultMap = FriendSync.fetchUserInfos(global,uids);
		
		if (resultMap != null) {
			// An RpcException inside fetchUserInfos leaves an empty map, which fails the size
			// check, so nothing is written.
			if (resultMap.size() > 0 && resultMap.get("err") != null
					&& resultMap.get("err").toString().equals("0")) {
				Object[] users = (Object[]) resultMap.get("users");
				
				SqlExecutor sql1 = new SqlExecutor(global, global
						.getUserId());
			
				for (int i = 0; i < users.length; i++) {

					Map user = (Map) users[i];
					
					String namePy="";
					if(user.get("realname")!=null)
					{
						String realName=user.get("realname").toString();
						if(!realName.trim().equals(""))
						{
							namePy=PinyinUtil.toPinyin(realName);
							if(namePy==null)
							{
								namePy="";
							}
						}
					}
					String replaceStr="REPLACE into userinfo (`real_name`,`pic_url`,`phone`,`last_login_date`,`email`,`mobile`,`real_namepy`,`uid`,`jobs_name`,`extname`)"+
					" values("+sqlText(user.get("realname"))+","+sqlText(user.get("phurl"))+","+sqlText(user.get("phone"))+","+sqlText(user.get("moddate"))+","+sqlText(user.get("email"))+","+sqlText(user.get("mobile"))+","
					+sqlText(namePy)+","+sqlNumber(user.get("userid"))+","+sqlText(user.get("jobs"))+","+sqlText(user.get("extname"))+")";
					sql1.execute(replaceStr);

					
				}
				
				sql1.close();
			}
		}
		
	}

	/**
	 * Discussion groups are fetched first, then regular groups.
	 */
	public static void syncAll(Global global) {

		GroupSync.fetchDiscussionGroups(global);

		GroupService.fetchGroups(global);
	}
	

}
