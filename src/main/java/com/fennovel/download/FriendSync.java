/*
 * Synchronises the signed-in user's contacts between a remote RPC service and the local per-user
 * database. Groups go into buddygroup, memberships and public-service accounts go into buddyinfo,
 * and profile details go into buddyinfo or userinfo. Each RPC request sends a placeholder user
 * record from toUserMap together with the session token key. The group, member, buddy-update and
 * add-friend paths write only when the reply's err field is "0". syncGroupMembers rebuilds
 * buddyinfo and then runs importPublicService, which adds rows under gid -100; updateBuddies later
 * fills profile columns for the other rows.
 */
package com.fennovel.download;

import android.database.Cursor;
import android.util.Log;

import app.data.EntityStore;

import com.fennovel.cc.util.PinyinUtil;
import com.fennovel.cclib.ApiUrls;
import com.fennovel.cclib.AppLog;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.HttpHelper;
import com.fennovel.cclib.ServerConfig;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.parser.CckfListParser;

import net.rpc.client.RpcClient;
import net.rpc.client.RpcException;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSync {

	/**
	 * Sends one batch request holding a toUserMap record for each non-null uid and returns the
	 * reply. For example, ["5", null, "7"] sends two records. On RpcException the fresh empty map
	 * is returned, so callers find no "err" key.
	 */
	public static Map fetchUserInfos(Global global, List uidList) {
		URI u = URI.create(ApiUrls.attributesUrl);
		RpcClient client = new RpcClient(u);
		Map userMap = new HashMap();
		userMap.put("this", toUserMap(global.getUserId()));
		userMap.put("tokenkey", global.getTokenKey());
		List users = new ArrayList();
		Map result = new HashMap();
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		for (int i = 0; i < uidList.size(); i++) {
			String uid = (String) uidList.get(i);
			if (uid != null) {
				users.add(toUserMap(uid));
			}
		}
		sql.close();
		userMap.put("users", users);
		Object[] params = { userMap };
		try {
			result = (Map) client
					.invoke(
							"CQYBaseExtContactsUserInfo__newCheckoutListByUserid",
							params);
		} catch (RpcException e) { 
		}
		return result;
	}

	/**
	 * Turns any value into a SQL string literal by doubling embedded single quotes, so O'Neil
	 * becomes 'O''Neil'. A null value becomes the quoted text 'null' because String.valueOf yields
	 * "null".
	 */
	private static String sqlText(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Numbers are written unquoted, and null becomes the bare word null, which SQL reads as NULL.
	 * Any other value falls back to sqlText, so the string "12" becomes '12'.
	 */
	private static String sqlNumber(Object value) {
		if (value == null || value instanceof Number) {
			return String.valueOf(value);
		}
		return sqlText(value);
	}

	/**
	 * Every field is set to an empty string or 0 except userid, which is the parsed uid. A
	 * non-numeric uid makes Integer.parseInt throw NumberFormatException, and none of the callers
	 * shown here catch it.
	 */
	static Map toUserMap(String uid) {
		Map m = new HashMap();
		m.put("adders", "");
		m.put("birthday", 0);
		m.put("city", 0);
		m.put("compage", "");
		m.put("companyid", 0);
		m.put("companyname", "");
		m.put("country", 0);
		m.put("department", "");
		m.put("district", 0);
		m.put("eid", 0);
		m.put("email", "");
		m.put("extname", "");
		m.put("id", 0);
		m.put("jobs", "");
		m.put("jobsig", "");
		m.put("mobile", "");
		m.put("moddate", 0);
		m.put("nativeplace", "");
		m.put("offstate", 0);
		m.put("phone", "");
		m.put("phurl", "");
		m.put("province", 0);
		m.put("realname", "");
		m.put("sex", 0);
		m.put("signature", "");
		m.put("state", 0);
		m.put("type", "");
		m.put("userid", Integer.parseInt(uid));
		m.put("username", "");
		return m;
	}

	/**
	 * Fetches the user's custom groups and replaces the contents of buddygroup with them. A null
	 * or empty company id is sent as 0.
	 */
	public static void syncGroups(Global global) {
		URI u = URI.create(ApiUrls.customGroupUrl);
		RpcClient client = new RpcClient(u);
		Map keyMap = new HashMap();
		keyMap.put("id", Integer.parseInt(global.getUserId()));
		keyMap.put("type", "");
		Map inMap = new HashMap();
		if (global.getCompanyId() != null
				&& !global.getCompanyId().equals(""))
			inMap.put("lCompanyid", Integer.parseInt(global.getCompanyId()));
		else
			inMap.put("lCompanyid", 0);
		inMap.put("this", keyMap);
		inMap.put("tokenkey", global.getTokenKey());

		Object[] params = { inMap };

		Map resultMap = new HashMap();
		try {
			resultMap = (Map) client.invoke("CQYBaseCtGpMember__getCustomGroups",
					params);
			// A reply whose err is not "0" returns before clearGroups runs, so the stored groups
			// stay as they were.
			if (resultMap == null || !resultMap.get("err").toString().equals("0"))
				return;
			// The table is emptied before the inserts, so groups that no longer come back from the
			// server disappear locally.
			clearGroups(global);
			SqlExecutor sql = new SqlExecutor(global, global.getUserId());
			Object[] groupList = (Object[]) resultMap.get("groupList");
			for (int i = 0; i < groupList.length; i++) {
				Map g = (Map) groupList[i];				
				// The server's subject field is stored as gname. REPLACE overwrites any existing
				// row that collides on a unique key instead of failing.
				String sqlinsterString = new StringBuffer(
						"REPLACE into buddygroup(gid,companyid,addtime,gname,")
						.append("notification,defaultid,ownerid,type)")
						.append(" values(").append(sqlNumber(g.get("id"))).append(",").append(
								sqlNumber(g.get("companyid"))).append(",").append(
								sqlNumber(g.get("addtime"))).append(",").append(
								sqlText(g.get("subject"))).append(",").append(
								sqlText(g.get("notification"))).append(",").append(
								sqlNumber(g.get("defaultid"))).append(",").append(
								sqlNumber(g.get("ownerid"))).append(",").append(sqlText(g.get("type")))
						.append(")").toString();
			
				sql.executeUpdate(sqlinsterString, "buddygroup");
			}	
			// fixed group for the public service accounts
			String pubInstruction=new StringBuffer(
			"REPLACE into buddygroup(gid,companyid,gname,defaultid,ownerid,type) values(")
			.append("-100").append(",").append("0").append(",'").append("公共服务")
			.append("',").append("-100").append(",").append("0").append(",'")
			.append("publicserver").append("')").toString();
			// This runs after the server groups on every successful sync. importPublicService
			// stores its accounts with this same gid, -100.
			sql.executeUpdate(pubInstruction, "buddygroup");
			sql.close();
		} catch (RpcException e) {
		}
	}

	
	/**
	 * Removes the buddyinfo row for one uid. userId goes into the SQL unquoted, so it must already
	 * be a valid SQL value such as a number. The method always returns true.
	 */
	public static boolean deleteBuddy(Global global,String userId)
	{
		
		SqlExecutor sql = new SqlExecutor(global,global.getUserId());
		sql.execute("delete from buddyinfo where uid="+userId);
		sql.close();
		return true;
	}
	/**
	 * Rebuilds buddyinfo from the server's membership rows. The request is a group record whose
	 * only non-default field is ownerid, set to the current user.
	 */
	public static void syncGroupMembers(Global global) {
		URI u = URI.create(ApiUrls.customGroupUrl);
		RpcClient client = new RpcClient(u);
		Map param = new HashMap();
		Map m = new HashMap();
		m.put("id", 0);
		m.put("addtime", 0);
		m.put("companyid", 0);
		m.put("defaultid", 0);
		m.put("notification", "");
		m.put("ownerid", Integer.parseInt(global.getUserId()));
		m.put("subject", "");
		m.put("type", "");
		param.put("this", m);
		param.put("tokenkey", global.getTokenKey());
		Object[] params = { param };
		Map result = new HashMap();
		try {
			result = (Map) client.invoke("CQYBaseCtGpInfo__getAllMembers", params);
			if (result != null && result.get("err").toString().equals("0"))
			{
			
			// The new rows carry only uid (from ctGpMember) and gid (from ctGpInfo). In this
			// class, updateBuddies is what fills their profile columns.
			clearBuddies(global);
			Object[] members = (Object[]) result.get("memberRows");
			AppLog.logDebug("tag", "请求好友列表memberRowslne："+members.length);
			SqlExecutor sql = new SqlExecutor(global, global.getUserId());

			for (int i = 0; i < members.length; i++) {

				Map mem = (Map) members[i];
				String inserterstring="insert into buddyinfo(uid,gid)values("
						+ sqlText(mem.get("ctGpMember"))
						+ ","
						+ sqlText(mem.get("ctGpInfo"))
						+ ")";
				sql.executeUpdate(inserterstring,
						"buddyinfo");
				
				
			}
			
			
			sql.close();
			}
		} catch (RpcException e) {
		}
		// This runs whether the RPC succeeded, failed or threw, so public-service rows are
		// re-imported on every call.
		importPublicService(global);
		
	}

	/**
	 * Fetches one profile through fetchUser and upserts it into buddyinfo. Returns false when the
	 * reply has no err of "0". The gid column is not written here.
	 */
	public static  boolean addFriendFromServer(Global global,String uid)
	{
		SqlExecutor sql=new SqlExecutor(global, global.getUserId());
		Map resultMap = fetchUser(global,uid);	
		Log.i("tag","添加好友获取资料啊："+resultMap);
		if(resultMap!= null && resultMap.get("err")!=null && resultMap.get("err" ) .toString().equals("0"))
		{
			Map user = (Map) resultMap.get("this");
			
			// namePy stays "" for a null or blank name, or when PinyinUtil returns null. This
			// keeps real_namepy from ever being stored as the text 'null'.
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
			// userid goes through sqlNumber, so a numeric id stays unquoted; every other field is
			// quoted text.
			String addStr="REPLACE into buddyinfo(`real_name`,`pic_url`,`phone`,`last_modified`,`email`,`mobile`,`real_namepy`,`uid`)values("+sqlText(user.get("realname"))+","+sqlText(user.get("phurl"))+","+sqlText(user.get("phone"))+","+sqlText(user.get("moddate"))+","+sqlText(user.get("email"))+","+sqlText(user.get("mobile"))+","+sqlText(namePy) +","+sqlNumber(user.get("userid"))+")";
			sql.execute(addStr);
			sql.close();
			return true;
		}
		sql.close();
		return false;
	}
	/**
	 * Single-user lookup; the profile comes back under the reply's "this" key. On RpcException an
	 * empty map is returned.
	 */
	public static Map fetchUser(Global global, String strId) {
		URI u = URI.create(ApiUrls.attributesUrl);
		RpcClient client = new RpcClient(u);
		Map userMap = new HashMap();
		userMap.put("this", toUserMap(strId));
		userMap.put("tokenkey", global.getTokenKey());

		Map result = new HashMap();
		Object[] params = { userMap };
		try {
			result = (Map) client.invoke("CQYBaseExtContactsUserInfo__checkout",
					params);
		} catch (RpcException e) {
		}
		return result;
	}

	/**
	 * Asks the server for the profiles of every buddyinfo uid outside group -100 in one batch.
	 * Each existing row is then updated in place, so uid and gid are kept and no rows are added.
	 * Afterwards the full buddyinfo list from loadBuddyList is passed to
	 * EntityStore.deleteFriends.
	 */
	public static void updateBuddies(Global global) {
		URI u = URI.create(ApiUrls.attributesUrl);
		RpcClient client = new RpcClient(u);
		Map userMap = new HashMap();
		userMap.put("this", toUserMap(global.getUserId()));
		userMap.put("tokenkey", global.getTokenKey());

		List users = new ArrayList();
		Map result = new HashMap();
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		// importPublicService stores gid as the text '-100', and this comparison leaves those rows
		// out of the server request.
		Cursor cursor = sql.query("select uid from buddyinfo where gid!='-100'",new String[]{});
		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			if (uid != null) {
				users.add(toUserMap(uid));
			}
		}
		cursor.close();
		sql.close();
		userMap.put("users", users);
		Object[] params = { userMap };
		try {
			result = (Map) client
					.invoke(
							"CQYBaseExtContactsUserInfo__newCheckoutListByUserid",
							params);
			if(result!=null&&result.get("err").toString().equals("0"))
			{
			
			Object[] usersp = (Object[]) result.get("users");
			Log.i("tag","friendpc:"+usersp);
			SqlExecutor updateSql= new SqlExecutor(global, global.getUserId());
			for (int i = 0; i < usersp.length; i++) {

				Map user = (Map) usersp[i];
				Log.i("tag","friendpc:"+user);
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

				String updateStr="update buddyinfo set real_name="+sqlText(user.get("realname"))+",pic_url="+sqlText(user.get("phurl"))+",phone="+sqlText(user.get("phone"))+",last_modified="+sqlText(user.get("moddate"))
				+",email="+sqlText(user.get("email"))+",mobile="+sqlText(user.get("mobile"))+",real_namepy="+sqlText(namePy)+",extname="+sqlText(user.get("extname"))+" where uid="+sqlNumber(user.get("userid"));
						
				updateSql.execute(updateStr);

			}
			updateSql.close();
			}
		} catch (RpcException e) {
			Log.i("tag","friendpc异常了？？？:"+e.getMessage());
		}
		// This runs after both success and RpcException, using whatever buddyinfo holds at that
		// point.
		EntityStore.getInstance(global).deleteFriends(loadBuddyList(global));
	}

	public static void clearGroups(Global global) {
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		// Deletes every row, including the fixed -100 group that syncGroups writes.
		sql.execute("delete from buddygroup");
		sql.close();
	}

	/**
	 * Writes the fetched profile into userinfo rather than buddyinfo, adding jobs and extname. The
	 * check is only that the reply and its "this" map are non-null; err is not examined. The value
	 * moddate is stored in last_login_date.
	 */
	public static void saveUserInfo(Global global, String uid) {
		Map result = fetchUser(global, uid);
		
		if (result != null) {
			SqlExecutor sql = new SqlExecutor(global, global.getUserId());
			Map user = (Map) result.get("this");
			Log.i("tag","friendpc:"+user);
			if(user!=null)
			{
			String namePy="";
			if(user!=null&&user.get("realname")!=null)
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
			sql.execute("REPLACE into userinfo(`real_name`,`pic_url`,`phone`,`last_login_date`,`email`,`mobile`,`real_namepy`,`uid`,`jobs_name`,`extname`)"
						+" values("+sqlText(user.get("realname"))+","+sqlText(user.get("phurl"))+","+sqlText(user.get("phone"))+","+sqlText(user.get("moddate"))+","+sqlText(user.get("email"))+","+sqlText(user.get("mobile"))+","+sqlText(namePy)
						+","+sqlNumber(user.get("userid"))+","+sqlText(user.get("jobs"))+","+sqlText(user.get("extname"))+")");
			}
			sql.close();
		}
	}

	public static void clearBuddies(Global global) {
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		// Deletes every buddyinfo row, including the public-service accounts.
		sql.execute("delete from buddyinfo");
		sql.close();
	}

	/**
	 * Posts an empty parameter map to the service-list URL and parses the XML reply into a list of
	 * maps. Each non-empty map is upserted into buddyinfo with gid '-100' and last_modified '0'.
	 * The account id is read from "id", not "userid".
	 */
	public static void importPublicService(Global global) {
		HttpHelper  httpHelper =new HttpHelper();
		Map params=new HashMap();
		// The reply is trimmed before parsing. getBytes encodes it with the platform default
		// charset.
		String xml=httpHelper.post(ServerConfig.ccKfListUrl, params).trim();
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		
		CckfListParser parser=new CckfListParser();
		// Any exception during parsing or inserting is printed and ends the loop. Rows already
		// written stay, and sql is still closed afterwards.
		try {
			List list=CckfListParser.parseCckfList(stream);
			for(int i=0;i<list.size();i++)
			{
				if(list.get(i)==null)
				{
					continue;
				}
				if(list.size()<=0)
				{
					
					continue;
					
				}
				Map user=(Map)list.get(i);
				if(user==null||user.size()<1)
				{
					continue;
				}		
				else
				{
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
					String sqlstr="REPLACE into buddyinfo(`real_name`,`phone`,`last_modified`,`email`,`mobile`,`real_namepy`,`uid`,`gid`)"+
					"values("+sqlText(user.get("realname"))+","+sqlText(user.get("phone"))+",'0'"+","+sqlText(user.get("email"))+","+sqlText(user.get("mobile"))+","+sqlText(namePy)+","+sqlNumber(user.get("id"))+",'-100')";
					Log.i("tag","插入公共服务sql语句:"+sqlstr);
				
					sql.execute(sqlstr);
					}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		sql.close();
		
	}
	/**
	 * Reads every buddyinfo row, public-service rows included, into maps keyed real_name,
	 * username, extname, uid and icon. The icon value comes from pic_url.
	 */
	static List loadBuddyList(Global global) {
		List userList = new ArrayList();
		String rawQuery = "select real_name,uid,username,pic_url,extname "
				+"from buddyinfo";
		SqlExecutor sql = new SqlExecutor(global, global.getUserId());
		Cursor cursor = sql.query(rawQuery, new String[] {});
		while (cursor.moveToNext()) {
			Map user = new HashMap();
			user.put("real_name", cursor.getString(cursor
					.getColumnIndex("real_name")));
			user.put("username", cursor.getString(cursor
					.getColumnIndex("username")));
			user.put("extname", cursor.getString(cursor
					.getColumnIndex("extname")));
			user
			.put("uid", cursor.getString(cursor
					.getColumnIndex("uid")));
			user.put("icon", cursor.getString(cursor
					.getColumnIndex("pic_url")));
			userList.add(user);
		}
		cursor.close();
		sql.close();
		return userList;	
	}
}
