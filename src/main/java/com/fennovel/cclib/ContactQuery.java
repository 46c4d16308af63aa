/*
 * Looks up a contact's name, mobile number or picture URL by uid in the per-user database that
 * SqlExecutor opens for ctx.getUserId(). Each method tries employeeinfo first, then buddyinfo,
 * then userinfo (queryMobile stops after buddyinfo), and uses the first row of the first table
 * that has one. Every method opens and closes its own SqlExecutor and cursors, and a miss in every
 * table yields "" or false.
 */
package com.fennovel.cclib;

import android.database.Cursor;

public class ContactQuery {
	public static String queryRealName(Global ctx, String uid){
		SqlExecutor sqlExec = new SqlExecutor(ctx, ctx.getUserId());
		String realName = "";
		String sql3 = "select `real_name` from employeeinfo where uid=?";
		Cursor cursor = sqlExec.query(sql3, new String[] { uid });
		// A row here wins even if its real_name is null or empty; later tables are not consulted.
		if (cursor.moveToFirst()) {
			realName = cursor.getString(cursor.getColumnIndex("real_name"));
			cursor.close();
		} else {
			cursor.close();
			String sql4 = "select `real_name`,`extname` from buddyinfo where uid=?";
			Cursor cursor1 = sqlExec.query(sql4, new String[] { uid });
			if (cursor1.moveToFirst()) {
				// In buddyinfo extname takes priority. real_name replaces it only when extname is
				// null or empty and real_name is non-empty; otherwise the extname value, null or
				// "", is returned.
				realName = cursor1.getString(cursor1
						.getColumnIndex("extname"));
				if (realName == null || realName.equals("")) {
					String buddy = cursor1.getString(cursor1
							.getColumnIndex("real_name"));
					if (buddy != null && !cursor1.getString(cursor1
							.getColumnIndex("real_name")).equals("")) {
						realName = cursor1.getString(cursor1
								.getColumnIndex("real_name"));
					}
				} else {
					realName = cursor1.getString(cursor1
							.getColumnIndex("extname"));
				}
				cursor1.close();
			} else {
				cursor1.close();
				String sql6 = "select `real_name`,`extname` from userinfo where uid=?";
				Cursor cursor3 = sqlExec.query(sql6, new String[] { uid });
				if (cursor3.moveToFirst()) {
					// In userinfo the priority is reversed: real_name first, extname as fallback,
					// and "" when both are null or empty.
					if (cursor3.getString(cursor3.getColumnIndex("real_name")) == null
							|| cursor3.getString(cursor3.getColumnIndex("real_name")).equals("")) {
						if (cursor3.getString(cursor3.getColumnIndex("extname")) == null || cursor3.getString(cursor3.getColumnIndex("extname")).equals("")) {
							
						} else {
							realName = cursor3.getString(cursor3.getColumnIndex("extname"));
						}
					} else {
						realName = cursor3.getString(cursor3.getColumnIndex("real_name"));
					}
				}
				cursor3.close();
			}
		}
		sqlExec.close();
		return realName;
	}
	
	public static String queryMobile(Global ctx, String uid) {
		SqlExecutor sqlExec = new SqlExecutor(ctx, ctx.getUserId());
		String mobile = "";
		String sql = "select `mobile` from employeeinfo where uid=?";
		Cursor cursor = sqlExec.query(sql, new String[] { uid });
		if (cursor.moveToFirst()) {
			mobile = cursor.getString(cursor.getColumnIndex("mobile"));
		} else {
			cursor.close();
			String sql2 = "select `mobile` from buddyinfo where uid=?";
			// The same cursor variable is reused after the first one is closed, so the single
			// close below covers whichever query ran last.
			cursor = sqlExec.query(sql2, new String[] { uid });
			if (cursor.moveToFirst()) {
				mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			}
		}
		cursor.close();
		sqlExec.close();
		return mobile;
	}
	
	public static String queryPicUrl(Global ctx, String uid) {
		SqlExecutor sqlExec = new SqlExecutor(ctx, ctx.getUserId());
		String picUrl = "";
		String sql = "select `pic_url` from employeeinfo where uid=?";
		Cursor cursor = sqlExec.query(sql, new String[] { uid });
		// Same three-table order as queryRealName, but pic_url is taken from the first matching
		// row with no fallback for empty values.
		if (cursor.moveToFirst()) {
			picUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
			cursor.close();
		} else {
			cursor.close();
			String sql2 = "select `pic_url` from buddyinfo where uid=?";
			Cursor cursor1 = sqlExec.query(sql2, new String[] { uid });
			if (cursor1.moveToFirst()) {
				picUrl = cursor1.getString(cursor1.getColumnIndex("pic_url"));				
				cursor1.close();
			} else {
				cursor1.close();
				String sql3 = "select `pic_url` from userinfo where uid=?";
				Cursor cursor2 = sqlExec.query(sql3, new String[] { uid });
				if (cursor2.moveToFirst()) {
					picUrl = cursor2.getString(cursor2.getColumnIndex("pic_url"));	
				}
				cursor2.close();
			}
		}
		sqlExec.close();
		return picUrl;
	}
	
	public static boolean existsUid(Global ctx, String uid) {
		// Starts true and turns false only when all three tables miss; each branch closes the
		// executor itself.
		boolean flag = true;
		SqlExecutor sqlExec = new SqlExecutor(ctx, ctx.getUserId());
		String sql = "select `uid` from employeeinfo where uid=?";
		Cursor cursor = sqlExec.query(sql, new String[] { uid });
		if (cursor.moveToFirst()) {
			cursor.close();
			sqlExec.close();
		} else {
			cursor.close();
			String sql2 = "select `uid` from buddyinfo where uid=?";
			Cursor cursor1 = sqlExec.query(sql2, new String[] { uid });
			if (cursor1.moveToFirst()) {
				cursor1.close();
				sqlExec.close();
			} else {
				cursor1.close();
				String sql3 = "select `uid` from userinfo where uid=?";
				Cursor cursor2 = sqlExec.query(sql3, new String[] { uid });
				if (cursor2.moveToFirst()) {
					
					cursor2.close();
					sqlExec.close();
				} else {
					cursor2.close();
					sqlExec.close();
					flag = false;
				}
			}
		}
		return flag;
	}
}
