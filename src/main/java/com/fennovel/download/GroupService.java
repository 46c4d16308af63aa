/*
 * Mirrors group data between the group RPC endpoint and the local database. Each public method
 * builds one request map holding a "this" entry and the token key, then calls a single remote
 * method on a new RpcClient. Most methods treat a reply whose err reads "0" as success. The fetch
 * and checkout methods then write reply fields into the groups or groupmemberlist tables through
 * SqlExecutor, and the admin methods only return that flag. escapeSql and sqlValue turn reply
 * values into SQL literals for those writes.
 */
package com.fennovel.download;

import android.util.Log;

import com.fennovel.cclib.ApiUrls;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

import net.rpc.client.RpcClient;
import net.rpc.client.RpcException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that call the group RPC service at ApiUrls.extGroupUrl and mirror the results
 * into the local groups and groupmemberlist tables, tagging rows with type PulsePacket.modeSix.
 * Only RpcException is caught. A NumberFormatException from a non-numeric id reaches the caller,
 * as does a ClassCastException from a reply of an unexpected shape.
 */
public class GroupService {
	
	/**
	 * 得到某人拥有的群组
	 */
	public static void fetchGroups(Global global) {
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map map = new HashMap();
		// The user id must parse as an int, or NumberFormatException escapes before any network
		// call.
		map.put("id", Integer.parseInt(global.getUserId()));
		map.put("type", "");
		Map map2 = new HashMap();
		map2.put("tokenkey", global.getTokenKey());
		map2.put("this", map);
		Object[] param = new Object[] { map2 };
		Map request = new HashMap();

		try {
			request = (Map) client.call("CQYBaseExtGpMember__getGroups", param);
			// Nothing is written unless the reply is non-null and its err equals "0"; on any other
			// reply the local rows stay as they are.
			if (request != null && request.get("err").toString().equals("0")) {
				SqlExecutor sqlExecutor = new SqlExecutor(
						global,
						global.getUserId());
				// All rows of this type are cleared first, so afterwards the table holds only the
				// groups from this reply for this type; rows with any other type value are
				// untouched.
				sqlExecutor.execute("delete from groups where type="
						+ PulsePacket.modeSix);
				Object grouplist[] = (Object[]) request.get("groupList");
				for (int i = 0; i < grouplist.length; i++) {
					Map tempmap = (Map) grouplist[i];
					Log.i("tag", "tempmapitem:" + tempmap);
					// Null entries in groupList are skipped.
					if (tempmap != null) {
						String gid=tempmap.get("id").toString();
    					// Text columns go through escapeSql inside quotes, and numeric ones
    					// through sqlValue. For example, a membernum of Integer 12 is written as
    					// 12, while a string "12" would be written as '12'.
    					String sql = "REPLACE into groups(groupname,membernum,addtime,altertime,companyid,gid,type,announcement," +
    							"parentindustry,addauthority,label,synopsis,logurl,industry,ownerid)" +
    							"values('"
										+ escapeSql(tempmap.get("subject"))
										+ "',"
										+ sqlValue(tempmap.get("membernum"))
										+ ","
										+ sqlValue(tempmap.get("addtime"))
										+ ","
										+ sqlValue(tempmap.get("altertime"))
										+ ","
										+ sqlValue(tempmap.get("companyid"))
										+ ","
										+ sqlValue(tempmap.get("id")) + ","
										+ PulsePacket.modeSix+","
										+"'"+escapeSql(tempmap.get("announcement"))+"',"
										+sqlValue(tempmap.get("parentindustry"))+","
										+sqlValue(tempmap.get("addauthority"))+",'"
										+escapeSql(tempmap.get("label"))+"','"
										+escapeSql(tempmap.get("synopsis"))+"','"
										+escapeSql(tempmap.get("logurl"))+"','"
										+escapeSql(tempmap.get("industry"))+"','"
										+escapeSql(tempmap.get("ownerid"))+"')";
						Log.i("tag", "sql:" + sql);
						sqlExecutor.executeUpdate(sql, "groups");
						sqlExecutor.close();
					}
				}
				Log.i("tag", "grouplistlenext:" + grouplist.length);
				Log.i("tag", "群组信息ext:" + request);

			}

		} catch (RpcException e) {
		}
	}

	/**
	 * 获取群成员列表
	 */
	public static void fetchGroupMembers(String gpid, Global global) {
		// A null or empty group id returns with no request and no table change.
		if (gpid == null || gpid.equals("")) {
			return;
		}
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("altertime", 0);
		temp.put("companyid", 0);
		// The group id must parse as an int; the other fields are zero or empty placeholders.
		temp.put("id", Integer.parseInt(gpid));
		temp.put("notification", "");
		temp.put("ownerid", 0);
		temp.put("subject", "");
		temp.put("type", "");
		Map params = new HashMap();
		params.put("tokenkey", global.getTokenKey());
		params.put("this", temp);
		Object[] param = new Object[] { params };
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map request = new HashMap();

		try {
			request = (Map) client.call("CQYBaseExtGpInfo__checkoutMembers", param);
			if (request != null && request.get("err").toString().equals("0")) {
				Object[] rows = (Object[]) request.get("rows");
				Log.i("tag", "rows：" + rows.length);
				SqlExecutor sqlExecutor = new SqlExecutor(global,
						global.getUserId());
				//只放100个成员在本地
				for (int i = 0; i < (rows.length >100 ? 100 : rows.length); i++) {
					 temp = new HashMap();
					 Map single= (Map) rows[i];
					 Log.i("tag", "temp："+single);
					// uid is taken from each row's extGpMember and gid from its extGpInfo. No rows
					// are deleted first, so members that are absent from this reply stay in the
					// table.
					String sql="REPLACE into groupmemberlist(ismanager,uid,gid,type)values("
							+ sqlValue(single.get("ismanager"))
							+ ","
							+ sqlValue(single.get("extGpMember"))
							+ ","
							+ sqlValue(single.get("extGpInfo"))
							+ "," + PulsePacket.modeSix + ")";
					sqlExecutor.executeUpdate(
							sql, 					
									"groupmemberlist");
				}
				// The executor is closed once, after every row has been written.
				sqlExecutor.close();
			}
		} catch (RpcException e) {
			Log.i("tag", "获取群列表异常" + e.getMessage());
		}
	}
    /**
     * 设置管理员
     */
	public static boolean setManager(String gpid, Global global,
			String uid) {
		// result stays false if the call throws RpcException.
		boolean result=false;
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		// All group fields other than id are zero or empty placeholders. The same template is
		// built again in unsetManager, removeGroup, removeMember, alterGroupInfo and linkMembers.
		temp.put("id", Integer.parseInt(gpid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("subject", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
		param.put("this", temp);
		param.put("tokenkey", global.getTokenKey());
		Map uidmap=new HashMap();
		uidmap.put("id", Integer.parseInt(uid));
		uidmap.put("type", "");
		// The target user goes in a separate member map shaped like buildMemberEntry's result; uid
		// must parse as an int.
		param.put("member", uidmap);
		Object[] params = new Object[] { param };
		try {
			request = (Map) client.call("CQYBaseExtGpInfo__setManager", params);
			Log.i("tag", "request:"+request);
			// Only err equal to "0" counts as success; any other err value gives false.
			result=request.get("err").toString().equals("0");
		} catch (RpcException e) {
			
		}
		return result;
	}
	
	/**
	 * 取消管理员
	 */
	public static boolean unsetManager(String seqid, Global global,
			String uid) {
		boolean result=false;
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("id", Integer.parseInt(seqid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("subject", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
    	param.put("this", temp);
		param.put("tokenkey", global.getTokenKey());
		Map uidmap=new HashMap();
		uidmap.put("id", Integer.parseInt(uid));
		uidmap.put("type", "");
		param.put("member", uidmap);
		Object[] params = new Object[] { param };
		try {
			// Same request shape as setManager; only the remote method name differs.
			request = (Map) client.call("CQYBaseExtGpInfo__unsetManager", params);
			Log.i("tag", "request:"+request);
			result=request.get("err").toString().equals("0");
		} catch (RpcException e) {
			
		}
		return result;
	}

	/**
	 * 解散群组
	 */
	public static boolean removeGroup(String seqid, Global global) {
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("id", Integer.parseInt(seqid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("subject", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
		
		param.put("this", temp);
		param.put("tokenkey", global.getTokenKey());
		Object[] params = new Object[] { param };
		try {
			request = (Map) client.call("CQYBaseExtGpInfo__remove", params);
			Log.i("tag", "removerequest:" + request);
			boolean flag = request.get("err").toString().equals("0");
			// Local rows are removed only after the server confirms. This deletes both the group
			// row of this type and the recentcontact entry that matches on contact_type.
			if (flag) {
				SqlExecutor sqlExecutor = new SqlExecutor(global,
						global.getUserId());
				// seqid has already passed Integer.parseInt above, so it enters this SQL as a
				// plain integer literal.
				sqlExecutor.execute("delete from Groups  where gid=" + seqid
						+ " and type=" + PulsePacket.modeSix);
				sqlExecutor.execute("delete from recentcontact  where contact_id=" + seqid
						+ " and contact_type=" + PulsePacket.modeSix);

				sqlExecutor.close();
			}
			return flag;
		} catch (RpcException e) {
			// On RpcException no local row changes and false is returned.
			return false;
		}
	}

	/**
	 * 移除群成员
	 */
	public static boolean removeMember(String seqid, Global global,
			String uid) {
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("id", Integer.parseInt(seqid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("subject", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
		param.put("this", temp);
		param.put("tokenkey", global.getTokenKey());
		Map uidmap=new HashMap();
		uidmap.put("id", Integer.parseInt(uid));
		uidmap.put("type", "");
		param.put("member", uidmap);
		Object[] params = new Object[] { param };
		try {
			// Unlike removeGroup, no local row is touched here, whatever the reply.
			request = (Map) client.call("CQYBaseExtGpInfo__unlinkMember", params);
			Log.i("tag", "request:"+request);
			return request.get("err").toString().equals("0");
			 
		} catch (RpcException e) {
			return false;
		}
	}

	/**
	 * 修改群组信息（公告、标签、简介、名称、加群验证、行业）
	 * 
	 * @param global
	 *            tokenKey及id
	 * @param type
	 *            要修改的字段类型
	 */
	public static boolean alterGroupInfo(String seqid,
			Object value, Global global, String type) {
		
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		Object alterValue;
		// Every type except trade re-decodes the value: its bytes in the platform default charset
		// are read back as ISO-8859-1, one char per byte. On a UTF-8 platform a three-byte
		// character therefore becomes three chars, while ASCII text such as "1" is unchanged.
		if(!type.equals("trade")){
			try
				{
					alterValue = new String (value.toString().getBytes(),"iso-8859-1");
				} 
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					alterValue = value;
				}
		}else{
		    alterValue=value;
		}
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("id", Integer.parseInt(seqid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
		
		// type picks the one field to overwrite; an unknown type sends the template with only the
		// id set.
		if(type.equals("announcement")){
			temp.put("announcement", alterValue);
		}else if(type.equals("label")){
			temp.put("label", alterValue);
		}else if(type.equals("synopsis")){
			temp.put("synopsis", alterValue);
		}else if(type.equals("rename")){
			temp.put("subject", alterValue);
		}else if(type.equals("addverification")){
			// addverification needs a numeric string; for example "1" sends addauthority 1.
			temp.put("addauthority", Integer.parseInt(alterValue.toString()));
		}else if(type.equals("trade")){
			// trade expects value to be a Map with industry and parentindustry keys, and an empty
			// string leaves that field at 0. For example, {industry:"5", parentindustry:""} sends
			// industry 5 and parentindustry 0.
			Map tradeMap=(Map)value;
			if(!tradeMap.get("industry").toString().equals(""))
				temp.put("industry",Integer.parseInt(tradeMap.get("industry").toString()));
			if(!tradeMap.get("parentindustry").toString().equals(""))
				temp.put("parentindustry",Integer.parseInt(tradeMap.get("parentindustry").toString()));
		}
		
		param.put("this", temp);
		param.put("tokenkey", global.getTokenKey());
		Object[] params = new Object[] { param };
		boolean result = false;
		try {
			request = (Map) client.call("CQYBaseExtGpInfo__alterGroupInfo", params);
			Log.i("tag", "renamerequest:" + request);
			result= request.get("err").toString().equals("0");
		} catch (RpcException e) {
		}
		return result;
	}
	
	/**
	 * 批量加群成员
	 */
	public static boolean linkMembers(String gid,String companyid,String tokenkey,List memberlist){
		boolean result=false;
		Map request = new HashMap();
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("id",Integer.parseInt(gid));
		temp.put("subject", "");
		temp.put("type", "");
		temp.put("addauthority", 0);
		temp.put("ownerid", 0);
		temp.put("industry", 0);
		temp.put("altertime", 0);
		temp.put("synopsis", "");
		temp.put("subject", "");
		temp.put("parentindustry", 0);
		temp.put("membernum", 0);
		temp.put("logurl", "");
		temp.put("announcement", "");
		temp.put("companyid",0);
		temp.put("announcement", "");
		temp.put("gpaccount", 0);
		temp.put("label", "");
		param.put("this", temp);
		param.put("tokenkey", tokenkey);
		List myList=new ArrayList();
		// Entries whose string form is empty or blank are dropped, so ["12", " ", "7"] sends two
		// members.
		for(int i=0;i<memberlist.size();i++){
			String uid=memberlist.get(i).toString();
			if(uid!=null&&uid.trim().length()>0){
				myList.add(buildMemberEntry(uid));
			}
		}
		Log.i("tag", "memberlist:"+myList);	
		param.put("memberlist", myList);
		Object[] params = new Object[] { param };
		try {
			request = (Map) client.call("CQYBaseExtGpInfo__linkMulMembers", params);
			result= request.get("err").toString().equals("0");
		    return result;
		} catch (RpcException e) {
			return false;
		}
		
	}
	
	
	 //构造群的成员对象
	static Map buildMemberEntry(String uid) {
		Map member = new HashMap();
		// uid must parse as an int; type is sent empty.
		member.put("id", Integer.parseInt(uid));
		member.put("type", "");
		return member;

	}
	
	/**
	 * 创建群组
	 */
	public static Map createGroup( int seqid,int companyid,String tokenkey,String groupName,int addauthority,int industry,int parentindustry) {
		Map request = new HashMap();
   		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map param = new HashMap();
		Map temp = new HashMap();
		try {
			// Same byte re-decoding as alterGroupInfo; if it threw, the original name would be
			// kept.
			groupName = new String(groupName.getBytes(),"iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		temp.put("subject", groupName);		
		temp.put("companyid", companyid);
		temp.put("industry", industry);
		temp.put("parentindustry", parentindustry);
		temp.put("addauthority",addauthority);
		// announcement, synopsis and label are sent as fixed values, not taken from the arguments.
		temp.put("announcement", "hello word!");
		temp.put("synopsis", "dasd");
		temp.put("label","dasd");
        Log.i("tag", "ownerid:"+seqid);
		temp.put("ownerid", seqid);
		temp.put("logurl", "");
		param.put("this", temp);
		param.put("tokenkey", tokenkey);
		Object[] params = new Object[] { param };
		try {
			request = (Map) client.call("CQYBaseExtGpInfo__createNew", params);
			// The raw reply is returned for the caller to check. On RpcException an empty map
			// comes back, and that map has no err key.
			return request;
		} catch (RpcException e) {
			return new HashMap();
		}
	}
	
	
	/**
	 * 读出单个群组内容
	 */
	public static void checkoutGroup(String seqid,
			Global global) {
		// A null or empty id returns with nothing sent or written.
		if (seqid == null || seqid.equals("")) {
			return;
		}
		Map temp = new HashMap();
		temp.put("addtime", 0);
		temp.put("altertime", 0);
		temp.put("companyid", 0);
		temp.put("id", Integer.parseInt(seqid));
		temp.put("notification", "");
		temp.put("ownerid", 0);
		temp.put("subject", "");
		temp.put("type", "");
		Map params = new HashMap();
		params.put("tokenkey", global.getTokenKey());
		params.put("this", temp);
		Object[] param = new Object[] { params };
		URI uri = URI.create(ApiUrls.extGroupUrl);
		RpcClient client = new RpcClient(uri);
		Map request = new HashMap();

		try {
			request = (Map) client.call("CQYBaseExtGpInfo__checkout", param);
			if (request != null && request.get("err").toString().equals("0")) {
				// The group comes back under "this". Its gid column is written from seqid, an
				// already parsed integer, rather than from the reply's id.
				Map tempmap = (Map) request.get("this");
				SqlExecutor sqlExecutor = new SqlExecutor(global,
						global.getUserId());
					String sql = "REPLACE into groups(groupname,membernum,addtime,altertime,companyid,gid,type,announcement," +
							"parentindustry,addauthority,label,synopsis,logurl,industry,ownerid)" +
							"values('"
									+ escapeSql(tempmap.get("subject"))
									+ "',"
									+ sqlValue(tempmap.get("membernum"))
									+ ","
									+ sqlValue(tempmap.get("addtime"))
									+ ","
									+ sqlValue(tempmap.get("altertime"))
									+ ","
									+ sqlValue(tempmap.get("companyid"))
									+ ","
									+ seqid + ","
									+ PulsePacket.modeSix+","
									+"'"+escapeSql(tempmap.get("announcement"))+"',"
									+sqlValue(tempmap.get("parentindustry"))+","
									+sqlValue(tempmap.get("addauthority"))+",'"
									+escapeSql(tempmap.get("label"))+"','"
									+escapeSql(tempmap.get("synopsis"))+"','"
									+escapeSql(tempmap.get("logurl"))+"','"
									+escapeSql(tempmap.get("industry"))+"','"
									+escapeSql(tempmap.get("ownerid"))+"')";
					Log.i("tag", "sql:" + sql);
					sqlExecutor.executeUpdate(sql, "groups");
					sqlExecutor.close();
				}
		} catch (RpcException e) {
		}
	}

	//转义SQL字符串常量中的单引号
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text null, so a missing field is stored as 'null',
		// not SQL NULL. Each quote is doubled, e.g. it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	//数值原样写入，其余内容作为字符串常量写入
	private static String sqlValue(Object value) {
		// Null gives SQL NULL, numbers and booleans go in bare, and anything else is quoted and
		// escaped. For example, 12 gives 12, true gives true, and "a'b" gives 'a''b'.
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + escapeSql(value) + "'";
	}

	
}
