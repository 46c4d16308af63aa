/*
 * Asks the group message proxy at ServerConfig.extDgMsgProxyUrl for messages and returns its reply
 * map. buildMessageQuery produces the query-string text that recvMessages sends as strRecvMsg.
 */
package com.fennovel.download;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.ServerConfig;

import net.rpc.client.RpcClient;
import net.rpc.client.RpcException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class MessageService
{
	/**
	 * 构造发送消息结构
	 */
	public static String buildMessageQuery(Global global, String msg, String to, String mid)
	{
		// The text begins with & and msglen counts UTF-16 chars. For example, msg "hi" with mid
		// "m1" ends in &msgid=m1&msglen=2&msg=hi.
		return "&tokenkey=" + global.getTokenKey() + "&sessionid=" + global.getSessionId() + "&boffsave=1&msgid=" + mid + "&msglen=" + msg.length() + "&msg=" + msg;
	}

	/**
	 * 接收群消息
	 */
	public static Map recvMessages(Global global, int mychatid, int mygroupid, String msg,
			String mid)
	{
		Map temp = new HashMap();
		URI uri = URI.create(ServerConfig.extDgMsgProxyUrl);
		RpcClient client = new RpcClient(uri);
        Map param=new HashMap();
        Map map=new HashMap();
        // mygroupid goes in gpid and mychatid in gptype; the user id must parse as an int.
        map.put("gpid", mygroupid);
        map.put("gptype", mychatid);
        map.put("id",0);
        map.put("memberid",Integer.parseInt(global.getUserId()));
        map.put("type", "");
        param.put("strRecvMsg", buildMessageQuery(global, msg, global.getUserId(), mid));
        param.put("this", map);
		Object[] params = new Object[] { param };
		try
		{
    		temp = (Map) client.call("CQYBaseExtGroupMembers__recvmessages", params);
    		return temp;
		}
		catch (RpcException localException)
		{
            // An RpcException yields an empty map, which has no err key for callers to read.
            return new HashMap();
		}
	}

}
