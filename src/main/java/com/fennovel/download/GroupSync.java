/*
 * Fetches discussion groups from their own RPC endpoint and upserts them into the local groups
 * table under type PulsePacket.modeTwo. fetchDiscussionGroups stores the user's whole list, and
 * fetchGroupInfo refreshes one group. Both open a SqlExecutor for each write and close it straight
 * after. They rely on private copies of the escapeSql and sqlValue helpers also found in
 * GroupService.
 */
package com.fennovel.download;

import android.util.Log;

import com.fennovel.cclib.ApiUrls;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.PulsePacket;
import com.fennovel.cclib.SqlExecutor;

import net.rpc.client.RpcClient;
import net.rpc.client.RpcException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Syncs discussion groups from ApiUrls.discussionGroupUrl into the same groups table that
 * GroupService uses. The two sets of rows are kept apart by type PulsePacket.modeTwo. Only
 * RpcException is caught, and the user id must parse as an int.
 */
public class GroupSync
{ 
		/**
		 * 得到群的列表信息表
		 */
	   public static void  fetchDiscussionGroups(Global global){
			
			URI uri=URI.create(ApiUrls.discussionGroupUrl);
			RpcClient client = new RpcClient(uri);
			Map map = new HashMap();
			// The user id must parse as an int, or NumberFormatException escapes before the call.
			map.put("id",Integer.parseInt(global.getUserId()));
			map.put("type", "");
			Map map2 = new HashMap();
			map2.put("tokenkey", global.getTokenKey());	  
			map2.put("this", map);
			Object[] param = new Object[] { map2 };
			Map request = new HashMap();

			try
			{
				    request = (Map) client.call("CQYBaseGroupMember__getDiscussionGroups",param);
					// Only a non-null reply with err "0" leads to writes. Unlike
					// GroupService.fetchGroups, no rows are deleted first, so discussion groups
					// missing from this reply remain locally.
					if(request!=null&&request.get("err").toString().equals("0"))
				    {
	  	                Object grouplist[] = (Object[])request.get("groupList");
	  	                for (int i = 0; i < grouplist.length; i++) {
							Map  tempmap= (Map) grouplist[i];
							if (tempmap!=null) {
								String gid=tempmap.get("id").toString();
								SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
								// Each row gets its own executor, opened here and closed right
								// after the write. ownerid goes through sqlValue, so a numeric
								// owner id is stored bare.
								sqlExecutor.executeUpdate("REPLACE into groups(groupname,membernum,addtime,altertime,companyid,gid,type,ownerid)"+ 
				                "values('"+escapeSql(tempmap.get("subject"))+"'," 
                                +sqlValue(tempmap.get("membernum"))+"," 
								+sqlValue(tempmap.get("addtime"))+"," 
								+sqlValue(tempmap.get("altertime"))+"," 
								+sqlValue(tempmap.get("companyid"))+"," 
								+sqlValue(tempmap.get("id"))+","+PulsePacket.modeTwo+","+sqlValue(tempmap.get("ownerid"))+")","groups");							
								sqlExecutor.close();
		                    } 
						}
	  	                Log.i("tag", "群组信息:"+request);		

				  }
					
			}
			catch (RpcException e)
			{
			}
		}
	   
	   /**
	    * uid is sent as the id of the group to read, and it must parse as an int.
	    */
	   public static void fetchGroupInfo(Global global,String uid){
			URI uri=URI.create(ApiUrls.discussionGroupUrl);
			RpcClient client = new RpcClient(uri);
			Map temp=new HashMap();
		    temp.put("addtime", 0);
			temp.put("altertime", 0);
			temp.put("companyid", 0);
			temp.put("id", Integer.parseInt(uid));
		    temp.put("notification", "");
		    temp.put("ownerid", 0);
		    temp.put("subject", "");
		    temp.put("type", "");
		    Map map2 = new HashMap();
			map2.put("tokenkey", global.getTokenKey());	  
			map2.put("this", temp);
			Object[] param = new Object[] { map2 };
			Map request = new HashMap();	
		    try
		    {
			  request = (Map) client.call("CQYBaseGroupInfo__checkoutInfo",param);
			  if(request!=null&&request.get("err").toString().equals("0")){
			  Map tempmap=(Map) request.get("this");
			  if (tempmap!=null) {
					String gid=tempmap.get("id").toString();
					SqlExecutor sqlExecutor = new SqlExecutor(global, global.getUserId());
					// This write lists no ownerid column, so ownerid is not filled from this
					// reply.
					sqlExecutor.executeUpdate("REPLACE into groups(groupname,membernum,addtime,altertime,companyid,gid,type)"+ 
	                "values('"+escapeSql(tempmap.get("subject"))+"'," 
                    +sqlValue(tempmap.get("membernum"))+"," 
					+sqlValue(tempmap.get("addtime"))+"," 
					+sqlValue(tempmap.get("altertime"))+"," 
					+sqlValue(tempmap.get("companyid"))+"," 
					+sqlValue(tempmap.get("id"))+","+PulsePacket.modeTwo+")","groups");							
					sqlExecutor.close();
  	             }
			  	  Log.i("tag", "群组信息:"+request);
			  }
		    }
		    catch (RpcException e)
		    {
			}
	   }

	   //转义SQL字符串常量中的单引号
	   private static String escapeSql(Object value) {
			// Doubles each single quote; a null value becomes the text null.
			return String.valueOf(value).replace("'", "''");
	   }

	   //数值原样写入，其余内容作为字符串常量写入
	   private static String sqlValue(Object value) {
			// Null gives NULL, numbers and booleans go in bare, and other values are quoted, e.g.
			// "a'b" gives 'a''b'.
			if (value == null) {
				return "NULL";
			}
			if (value instanceof Number || value instanceof Boolean) {
				return value.toString();
			}
			return "'" + escapeSql(value) + "'";
	   }
	}
