/*
 * Reads and writes login records in the UserLoginList table of the loginconfig database through
 * FinalDb. The write methods look the user up by name, with quotes escaped by escapeSql, and
 * update the row if one is found; saveLogin inserts a new row otherwise.
 */
package com.fennovel.cc.util;

import android.content.Context;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import vo.UserLoginList;

/**
 * 操作登陆数据库的帮助类
 */
public class LoginDbHelper {

	/**
	 * 查询最后一个登陆信息
	 * 
	 * @return 用户获取当前登陆的
	 */
	public static DbModel queryLastLogin(Context context) {
		FinalDb fdb = FinalDb.create(context, "loginconfig");
		// The clause 1=0 matches no rows and the result is discarded, so only the call's effect on
		// the database matters here.
		fdb.findAllByWhere(UserLoginList.class, "1=0");
		return fdb.findDbModelBySQL("select * from UserLoginList order by lastlogin desc limit 1");

	}
	
	/**
	 * 根据条件查询一条记录
	 * @param sqlBlk  查询条件（where 子句）
	 */
	public static DbModel queryLoginWhere(Context context,String sqlBlk) {
		FinalDb fdb = FinalDb.create(context, "loginconfig");
		fdb.findAllByWhere(UserLoginList.class, "1=0");
		// sqlBlk is appended unchanged, so quoting any values inside it is the caller's job.
		return fdb.findDbModelBySQL("select * from UserLoginList where "+ sqlBlk);

	}
	
	/**
	 * 更新昵称
	 */
	public static void updateNickname(Context context, String username, String nickName ) {
		FinalDb  fd = FinalDb.create(context,"loginconfig");
		String safeUser = escapeSql(username);
		DbModel mdl = fd.findDbModelBySQL("select * from UserLoginList where user='"+safeUser+"'");
		
		UserLoginList utle = new UserLoginList();
		utle.setNickname(nickName);
		// A missing user is left alone; no row is inserted.
		if(null != mdl) {
			fd.update(utle,"user='"+safeUser+"'");
		} 
	}

	/**
	 * 根据用户名在本地存储用户信息
	 */
	public static void saveLogin(Context context, String autologin, String nickname,
			String user, String pwd) {
		FinalDb fdb = FinalDb.create(context, "loginconfig");
		String safeUser = escapeSql(user);
		// 查询到对应的用户名
		DbModel dbm = fdb.findDbModelBySQL("select * from UserLoginList where user='"+safeUser+"'");
		//更新最后登陆
		long curt = System.currentTimeMillis();
		
		UserLoginList utle = new UserLoginList();
		utle.setAutologin(autologin);
		utle.setNickname(nickname);
		utle.setUser(user);
		// Stored as the decimal string of the current epoch milliseconds.
		utle.setLastlogin(Long.toString(curt));
		utle.setPwd(pwd);
		if(null == dbm) {
			fdb.save(utle);
		} else {
			fdb.update(utle,"user='"+safeUser+"'");
		}
	}

	// 转义单引号，防止拼接到SQL字符串字面量中时被注入
	private static String escapeSql(String value) {
		// Doubles each single quote, so it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}
	

}
