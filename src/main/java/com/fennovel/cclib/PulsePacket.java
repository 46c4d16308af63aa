/*
 * Builds outgoing binary request packets and parses the server's binary replies. Each builder lays
 * out a body of tag, length and value fields, where a four-byte tag and a four-byte length come
 * before the value. It then prepends a 14-byte header made of kind, mode, a TimeSync.now() stamp
 * and a short flag. All builders read the user id from the application's Global object, and four
 * of the five also embed the Global session id, which handleLoginResponse stores on a successful
 * login. The reply handlers check a 32-byte fixed prefix and its declared body length before
 * reading, then most act on the result code at body offset 4.
 */
package com.fennovel.cclib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PulsePacket {
	/**
	 * Packet kind values, written as the first header int. kindOne is a short and is widened back
	 * to int in buildTokenPacket. These fields are static but not final, so reassigning one
	 * changes every packet built afterwards.
	 */
	public static int kindZero = 0x00000000;
	public static short kindOne = (short)0x00000001;
	public static int kindTwo = 0x00000002;
	public static int kindThree = 0x00000003;
	public static int kindFour = 0x00000004;
	public static int kindFive = 0x00000005;
	public static int kindSix = 0x00000006;
	public static int kindSeven = 0x00000007;
	public static int kindEight = 0x00000008;
	public static int kindNine = 0x00000009;
	public static int kindTen = 0x0000000a;
	public static int kindEleven = 0x0000000b;
	public static int kindTwelve = 0x0000000c;
	public static int kindThirteen = 0x0000000d;
	public static int kindFourteen = 0x0000000e;
	public static int kindFifteen = 0x0000000f;
	public static int kindSixteen = 0x00000010;
	public static int kindSeventeen = 0x00000011;
	public static int kindEighteen = 0x00000012;
	public static int kindNineteen = 0x00000013;
	
	
	public static int modeZero = 0x00000000;
	public static int modeOne = 0x00000001;
	public static int modeTwo = 0x00000002;
	public static int modeThree = 0x00000003;
	public static int modeFour = 0x00000004;
	public static int modeFive = 0x00000005;
	public static int modeSix = 0x00000006;
	public static int modeSeven = 0x00000007;
	public static int modeEight = 0x00000008;
	
	/**
	 * Of these, only flagZero is used here, and it fills the header's mode int; the short flag
	 * field is passed as a literal by each builder.
	 */
	public static int flagZero = 0x00000000;
	public static int flagOne = 0x00000001;
	public static int flagTwo = 0x00000002;
	public static int flagThree = 0x00000003;
	public static int flagFour = 0x00000004;
	public static int flagFive = 0x00000005;
	public static int flagSix = 0x00000006;
	public static int flagSeven = 0x00000007;
	public static int flagEight = 0x00000008;
	public static int flagNine = 0x00000009;
	public static int flagTen = 0x0000000a;
	public static int flagEleven = 0x0000000b;
	public static int flagTwelve = 0x0000000c;
	public static int flagThirteen = 0x0000000d;
	public static int flagFourteen = 0x0000000e;
	public static int flagFifteen = 0x0000000f;
	public static int flagSixteen = 0x00000010;
	public static int flagSeventeen = 0x00000011;
	
	/**
	 * Used as field tags inside bodies. The builders put a user id under 25, a session id or time
	 * under 11, the token under 2, the id list under 4, one-byte fields under 3 and the message
	 * body under 24.
	 */
	public static int slotZero = 0x00000000;
	public static int slotOne = 0x00000001;
	public static int slotTwo = 0x00000002;
	public static int slotThree = 0x00000003;
	public static int slotFour = 0x00000004;
	public static int slotFive = 0x00000005;
	public static int slotSix = 0x00000006;
	public static int slotSeven = 0x00000007;
	public static int slotEight = 0x00000008;
	public static int slotNine = 0x00000009;
	public static int slotTen = 0x0000000a;
	public static int slotEleven = 0x0000000b;
	public static int slotTwelve = 0x0000000c;
	public static int slotThirteen = 0x0000000d;
	public static int slotFourteen = 0x0000000e;
	public static int slotFifteen = 0x0000000f;
	public static int slotSixteen = 0x00000010;
	public static int slotSeventeen = 0x00000011;
	public static int slotEighteen = 0x00000012;
	public static int slotNineteen = 0x00000013;
	public static int slotTwenty = 0x00000014;
	public static int slotTwentyOne = 0x00000015;
	public static int slotTwentyTwo = 0x00000016;
	public static int slotTwentyThree = 0x00000017;
	public static int slotTwentyFour = 0x00000018;
	public static int slotTwentyFive = 0x00000019;
	public static int slotTwentySix = 0x0000001a;
	public static int slotTwentySeven = 0x0000001b;
	public static int slotTwentyEight = 0x0000001c;

	/**
	 * Whole seconds since the epoch, cast to int, of the last heartbeat reply whose result code
	 * was 0. It stays 0 until such a reply arrives.
	 */
	public static int lastHeartbeatTime;

	/**
	 * Builds a kind-8, flag-2 packet whose body holds only the user id under tag 25 and the
	 * session id under tag 11, each as tag, length 8 and an eight-byte value. With eight-byte
	 * longs the body is 32 bytes and the packet is 14 + 32 = 46 bytes.
	 */
	public static byte[] buildSessionPacket(){
		Context c = AppContext.getContext();
		Global global = (Global) c.getApplicationContext();
		long session_id=global.getSessionId();
		// ----------------以 下 是 包 头-------------
		byte[] slot = ByteUtil.intToBytes(slotTwentyFive);

		// getUserId() must be decimal text within int range, or Integer.parseInt throws
		// NumberFormatException. The int is then widened to a long for the eight-byte field.
		byte[] userid = ByteUtil.longToBytes(Integer.parseInt(global.getUserId()));
		byte[] four = ByteUtil.intToBytes(4*2);
		byte[] sessionID = ByteUtil.intToBytes(slotEleven);
		byte[] sessionIDV = ByteUtil.longToBytes(session_id);
		
			    	    
	      
		byte[] four_1 = ByteUtil.intToBytes(4*2);
			    	    
		// 16 counts the four int fields: slot, four, sessionID and four_1.
		int len = 16 + userid.length + sessionIDV.length;
	    
	    byte[] request_headData = ByteUtil.concat(len, slot,four,userid,sessionID,four_1,sessionIDV);
	    
	    
		byte[] kind = ByteUtil.intToBytes(kindEight);
		byte[] mode = ByteUtil.intToBytes(flagZero);   
		// The third header int is the current TimeSync.now() value.
		byte[] session = ByteUtil.intToBytes(TimeSync.now());
		byte[] flag = ByteUtil.shortToBytes((short)2);
		
		// 2 for the short flag plus 12 for the kind, mode and time ints.
		int Len = 2 + 12 + request_headData.length;
		byte[] HeadData = ByteUtil.concat(Len,kind,mode,session,flag,request_headData);
		return HeadData;
	}

	/**
	 * Builds a kind-1, flag-2 packet carrying the user id under tag 25 and the token key under tag
	 * 2. The token is written as its getBytes() bytes plus one terminating zero byte. This builder
	 * reads no session id.
	 */
	public static byte[] buildTokenPacket(Global global) {
		// ----------------以  下  是  包  头-------------

		byte[] slot = ByteUtil.intToBytes(slotTwentyFive);

		byte[] userid = ByteUtil.longToBytes(Integer.parseInt(global.getUserId()));

		byte[] four = ByteUtil.intToBytes(4*2);
		byte[] sessionID = ByteUtil.intToBytes(slotTwo);
		
		// String.getBytes() uses the platform default charset, so the byte length of a non-ASCII
		// token depends on that charset.
		byte[] sessionIDV = global.getTokenKey().getBytes();
		Log.i("tag","getTokenkey: [hidden]");
		Log.i("tag","getUserid:"+global.getUserId());
	    // The length field counts the terminating zero, so a 10-byte token is sent with length 11.
	    byte[] one = ByteUtil.intToBytes(sessionIDV.length + 1);
	    
		byte[] request_headData = ByteUtil.concat(sessionIDV.length+1,sessionIDV,new byte[1]);
	    
	    
		byte[] kind = ByteUtil.intToBytes((int)kindOne);
		byte[] mode = ByteUtil.intToBytes(flagZero);   
		byte[] session = ByteUtil.intToBytes(TimeSync.now());
		byte[] flag = ByteUtil.shortToBytes((short)2);
		
		// Four int fields (slot, four, sessionID, one) make the 4*4. With a 10-byte token this is
		// 8 + 16 + 11 = 35, and the whole packet is 14 + 35 = 49 bytes.
		int len = userid.length + (4*4) + request_headData.length;
	    byte[] headData = ByteUtil.concat(len,slot,four,userid,sessionID,one,request_headData);
	    
		byte[] data = ByteUtil.concat(2+12+headData.length,kind,mode,session,flag,headData);
		return data;
		
	}

	/**
	 * Builds a kind-3, flag-7 packet carrying payloadBody. After the sender's user id and session
	 * id, it writes the id parsed from body2 as a second tag-25 field. Next come two tag-3 fields
	 * of length 1, holding a zero byte and then a 1 byte. Then tag 24 is followed directly by
	 * payloadBody, and the current time goes last under tag 11.
	 */
	public static byte[] buildPayloadPacket(Global global,byte[] payloadBody,String body2) {
		long session_id=global.getSessionId();
		  Log.i("tag","session_id:"+session_id);
			// ----------------以  下  是  包  头-------------

			byte[] slot = ByteUtil.intToBytes(slotTwentyFive);
			byte[] userid = ByteUtil.longToBytes(Integer.parseInt(global.getUserId()));
			byte[] four = ByteUtil.intToBytes(4*2);
			byte[] sessionID = ByteUtil.intToBytes(slotEleven);
			byte[] sessionIDV = ByteUtil.longToBytes(session_id);
			
			byte[] uid_slot = ByteUtil.intToBytes(slotTwentyFive);
			// body2 must parse as an int, or NumberFormatException escapes to the caller.
			byte[] uid = ByteUtil.longToBytes(Integer.parseInt(body2));
			byte[] four_ =  ByteUtil.intToBytes(4*2);
			byte[] uid_node = ByteUtil.intToBytes(slotThree);
			// Declares length 1 for the single zero byte in emptyString that follows uid_node.
			byte[] four_1 = ByteUtil.intToBytes(1);
		    byte[] emptyString = new byte[1];
		    
		    byte[] slot_3 =  ByteUtil.intToBytes(slotThree);

 
			byte[] four_2 = ByteUtil.intToBytes(1);
			 

		    // One-byte value for the second tag-3 field, whose length four_2 declares as 1.
		    byte[] one = {1};
		    byte[] tenhex = ByteUtil.intToBytes(slotTwentyFour);
		    // payloadBody goes straight after tag 24 with no length int, so nothing in this method
		    // records its size.
		    byte[] msgbody = payloadBody;
		    byte[] slot1 = ByteUtil.intToBytes(slotEleven);
		    byte[] prefix = ByteUtil.longToBytes(TimeSync.now());
		    byte[] four_3 = ByteUtil.intToBytes(4*2);
		    
			// 4*13 counts the thirteen int fields in the concat below. With a 10-byte payload, len
			// = 8 + 52 + 8 + 8 + 1 + 1 + 10 + 8 = 96, and the packet is 110 bytes.
			int len = userid.length + (4*13) + sessionIDV.length + uid.length + emptyString.length + one.length + msgbody.length + prefix.length;
		    byte[] request_headData = ByteUtil.concat(len,slot,four,userid,sessionID,four_,sessionIDV,uid_slot,four_,uid,uid_node,four_1,emptyString,slot_3,four_2,one,tenhex,msgbody,slot1,four_3,prefix);
		    
		
			byte[] kind = ByteUtil.intToBytes(kindThree);
			byte[] mode = ByteUtil.intToBytes(flagZero);   
			byte[] session = ByteUtil.intToBytes(TimeSync.now());
			byte[] flag = ByteUtil.shortToBytes((short)7);
			
			int Len = 2 + 12 + request_headData.length;
			byte[] HeadData = ByteUtil.concat(Len,kind,mode,session,flag,request_headData);
			return HeadData;
	}

	/**
	 * Builds a kind-9, flag-7 packet that sends infoNode along with a list of ids. Each id becomes
	 * a 16-byte entry (tag 25, length 8, id). The entries are grouped under tag 4 together with
	 * their total byte length. The rest of the body follows buildPayloadPacket, except that both
	 * tag-3 fields hold a zero byte.
	 */
	public static byte[] buildArrayPacket(Global global, Object[] list, byte[] infoNode){
	  long sessionId = global.getSessionId();
      
      
	  // ----------------以下是包头-------------
	  
	  byte[] sessionHex = ByteUtil.intToBytes(slotTwentyFive);
	  byte[] userIdHex = ByteUtil.longToBytes(Integer.parseInt(global.getUserId()));
	  byte[] lengthHex = ByteUtil.intToBytes(4*2);
	  byte[] elevenHex = ByteUtil.intToBytes(slotEleven);
	  byte[] sessionIdHex = ByteUtil.longToBytes(sessionId);

	  byte[] request_headData = null;//临时的用来接消息体内容的byte数组
	  
	  // i is the number of entries once the current one is added, so i*16 is the accumulated size.
	  // On the first pass (i == 1) the single entry is taken as it is.
	  int i = 1;
	  
	  //读取消息内容的byte
	  for(int j = 0; j < list.length; j++) {
		  
	    
	    byte[] sendHex = ByteUtil.intToBytes(slotTwentyFive);
	    // Each element's toString() must be decimal long text, or Long.parseLong throws.
	    byte[] sendUserIdHex = ByteUtil.longToBytes(Long.parseLong(list[j].toString()));
	    byte[] sendLengthHex = ByteUtil.intToBytes(4*2);
	    byte[] local_headData = ByteUtil.concat(16, sendHex, sendLengthHex, sendUserIdHex);
	    if(i != 1) {
	      // Every pass re-copies all earlier entries, so n ids copy on the order of n squared
	      // bytes. For example, the third id gives concat(48, 32-byte prefix, 16-byte entry).
	      local_headData = ByteUtil.concat(i * 16, request_headData, local_headData);
	    }
	    i++;
	    request_headData = local_headData;
	  }

	  byte[] fourHex = ByteUtil.intToBytes(slotFour);
	  // list must not be empty: with no entries request_headData stays null, and reading its
	  // length here throws NullPointerException.
	  byte[] sendLengthHex = ByteUtil.intToBytes(request_headData.length);
	  int sendLength = fourHex.length + sendLengthHex.length + request_headData.length;
      
	  //读取消息内容的byte
	  byte[] threeHex = ByteUtil.intToBytes(slotThree);
	  byte[] messgeInfoNode = new byte[1]; 
	  byte[] theFourth = ByteUtil.intToBytes(1);
	    
	    byte[] threeHex_1 = ByteUtil.intToBytes(slotThree);
	      
	    byte[] messgeInfoNode_1 = new byte[1]; 

	    byte[] theFourth_1 = ByteUtil.intToBytes(1);
	    
	    byte[] twentyFourthHex = ByteUtil.intToBytes(slotTwentyFour);
	    byte[] msgBody =  infoNode;
	    byte[] elevenHex_1 = ByteUtil.intToBytes(slotEleven);
	    byte[] messageFrom = ByteUtil.longToBytes(TimeSync.now());
	    byte[] fourHex_1 = ByteUtil.intToBytes(4*2);
	    

	    // 4*14 - 4 equals the 52 bytes of the thirteen int fields in the concat below. With 2 ids
	    // and a 20-byte infoNode this gives 8 + 52 + 8 + 32 + 1 + 1 + 20 + 8 = 130.
	    int msgLength = userIdHex.length+4*14+sessionIdHex.length+request_headData.length+messgeInfoNode.length+messgeInfoNode_1.length+msgBody.length+messageFrom.length-4;
	    // lengthHex serves as the length field for both the user id and the session id, since both
	    // values are eight bytes.
	    byte[] msgHeadData = ByteUtil.concat(msgLength,sessionHex,lengthHex,userIdHex,elevenHex,lengthHex,sessionIdHex,fourHex,sendLengthHex,request_headData,threeHex,theFourth,messgeInfoNode,threeHex_1,theFourth_1,messgeInfoNode_1,twentyFourthHex,msgBody,elevenHex_1,fourHex_1,messageFrom); 
	    
	    //----------------以 下 是 包 尾----------------
	    byte[] kind = ByteUtil.intToBytes(kindNine);
	    byte[] mode = ByteUtil.intToBytes(flagZero);
	    byte[] session = ByteUtil.intToBytes(TimeSync.now());
	    byte[] flag = ByteUtil.shortToBytes((short)7);

	    int len = 2 + 12 + msgHeadData.length;
	    byte[] headData = ByteUtil.concat(len,kind,mode,session,flag,msgHeadData);
	    //--------------------------------------
	    AppLog.log("tag", "参数数据"+ ByteUtil.toHexColon(msgHeadData));
	    return headData;

	}

	/**
	 * Builds a kind-10, flag-3 packet holding the user id, the session id and the tag-4 id list,
	 * built as in buildArrayPacket, with no message body. userList must be non-empty for the same
	 * reason: with no entries request_headData stays null and reading its length throws.
	 */
	public static byte[] buildIdListPacket(Object[] userList) {
		Context c = AppContext.getContext();
		Global global = (Global) c.getApplicationContext();
		long session_id=global.getSessionId();
		// ----------------以  下  是  包  头-------------
			//三个id号
			byte[] slot = ByteUtil.intToBytes(slotTwentyFive);
			byte[] userid = ByteUtil.longToBytes(Integer.parseInt(global.getUserId()));
			byte[] four = ByteUtil.intToBytes(4*2);
			byte[] sessionID = ByteUtil.intToBytes(slotEleven);
			byte[] sessiondid = ByteUtil.longToBytes(session_id);
			
			//读取消息内容的byte
			byte[] request_headData = null;
			  
			int i = 1;
			
			//当前消息内容的byte
			for(int j = 0; j < userList.length; j++) {
			  
				  
				byte[] sendHex = ByteUtil.intToBytes(slotTwentyFive);
				byte[] sendUserIdHex = ByteUtil.longToBytes(Long.parseLong(userList[j].toString()));
				byte[] sendLengthHex = ByteUtil.intToBytes(4*2);
				byte[] local_headData = ByteUtil.concat(16, sendHex, sendLengthHex, sendUserIdHex);
				if(i != 1) {
					local_headData = ByteUtil.concat(i * 16, request_headData, local_headData);
				}
				i++;
				request_headData = local_headData;
			}
		  
			byte[] fourHex = ByteUtil.intToBytes(slotFour);
			byte[] sendLengthHex = ByteUtil.intToBytes(request_headData.length);
			int sendLength = fourHex.length + sendLengthHex.length + request_headData.length;
		    
			// 4*6 covers slot, four, sessionID, the second four, fourHex and sendLengthHex. Three
			// ids give 8 + 24 + 8 + 48 = 88 bytes and a 102-byte packet.
			int len = userid.length + (4*6) + sessiondid.length + request_headData.length;
			byte[] all_headData = ByteUtil.concat(len,slot,four,userid,sessionID,four,sessiondid,fourHex,sendLengthHex,request_headData);
	        // ----------------以  下  是  包  头-------------
			
			byte[] kind = ByteUtil.intToBytes(kindTen);
			byte[] mode = ByteUtil.intToBytes(flagZero);
			byte[] session = ByteUtil.intToBytes(TimeSync.now());
			byte[] flag = ByteUtil.shortToBytes((short)3);
			
			int Len = 2 + 12 + all_headData.length;
			byte[] data = ByteUtil.concat(Len,kind,mode,session,flag,all_headData);
			
			return data;
	}

	/**
	 * Parses a login reply. On result code 0 it stores the returned session id in Global and
	 * broadcasts a LocalService intent with case 1 and error false. Any other code broadcasts
	 * error true and leaves the session id unchanged.
	 */
	public static void handleLoginResponse(byte[] res){
		//解析返回的包
		if (res == null || res.length < 32 || !hasBody(res, ByteUtil.readShort(ByteUtil.copyRange(res, 16, 2)), 22)) {
			return;
		}
			String inner_version = new String(res, 0, 2);
			byte[] inner_seq = ByteUtil.copyRange(res, 2, 8);
			byte[] reqest_mode= ByteUtil.copyRange(res, 10, 2);
			byte[] request_encflag = ByteUtil.copyRange(res, 12, 1); 
			byte[] request_version = ByteUtil.copyRange(res, 13, 1); 
			byte[] request_HeaderLen = ByteUtil.copyRange(res, 14, 2); 
		    byte[] request_BodyLen = ByteUtil.copyRange(res, 16, 2);  //length of request_HeadData && request_bodyData
		    byte[] request_clientpublickey = ByteUtil.copyRange(res, 18, 14);
		    // hasBody has already ensured that 32 plus the body length fits inside res.
		    byte[] request_headData = ByteUtil.copyRange(res, 32, ByteUtil.readShort(request_BodyLen));
		    //解析包头
		                  
		    byte[] request_nodeOne = ByteUtil.copyRange(request_headData, 0, 4);
		    byte[] request_nodeTwo = ByteUtil.copyRange(request_headData, 4, 4);
		    byte[] request_nodethree = ByteUtil.copyRange(request_headData, 8, 4);
			byte[] request_nodeFour = ByteUtil.copyRange(request_headData, 12, 2);
		    // Body offsets 0-13 have the same layout as in the other replies, with the result code
		    // at 4-7. Offsets 14-17 hold an int, and 18-21 hold the byte length of the session id
		    // value that starts at 22.
		    int temp_nodeZero = ByteUtil.readInt(ByteUtil.copyRange(request_headData, 14, 4), 0);
			int request_nodeZero_len = ByteUtil.readInt(ByteUtil.copyRange(request_headData, 18, 4), 0);  
			// Rejects a length that is negative or runs past the body. For example, with a 30-byte
			// body at most 8 bytes can follow offset 22.
			if (request_nodeZero_len < 0 || request_nodeZero_len > request_headData.length - 22) {
				return;
			}
			long request_nodeZero = ByteUtil.readLong(ByteUtil.copyRange(request_headData, 22, request_nodeZero_len), 0);
			
			
		Log.i("tag","到这里了啊");
	     //用一个全局变量保存
		Global appglobal = (Global) AppContext.getContext().getApplicationContext();
		Log.i("tag","到这里了啊1");
		
		Log.i("tag","登录session_id:"+request_nodeZero);
		Log.i("tag","到这里了啊2");
		
		// The session id is decoded before this check, but it is stored only when the code is 0.
		int res_zero = ByteUtil.readInt(request_nodeTwo, 0);
		if(res_zero == 0) {
			appglobal.setSessionId(request_nodeZero);
			Intent localintent = new Intent("LocalService");
			localintent.putExtra("case",1);
			localintent.putExtra("error",false);
			Log.i("tag","发送广播啊");
			AppContext.getContext().sendBroadcast(localintent);
		}else {
			Log.i("tag","到这里了啊3");
			Intent localintent = new Intent("LocalService");
			localintent.putExtra("case",1);
			localintent.putExtra("error",true);
			AppContext.getContext().sendBroadcast(localintent);
		}
	}

	/*心跳消息的处理*/
	public static void handleHeartbeatReply(byte[] res) {
			// Handles a heartbeat reply. Code 0 records the time in lastHeartbeatTime. Code 5
			// writes a timestamped line to relogin.log and starts a new login with
			// LoginManager.sendSync. Other codes are ignored. A body shorter than 14 bytes, or
			// longer than res holds, is dropped.
			AppLog.log("tag", "心跳返回噢");
			if (res == null || res.length < 32 || !hasBody(res, ByteUtil.readShort(ByteUtil.copyRange(res, 16, 2)), 14)) {
				return;
			}
			String inner_version = new String(res, 0, 2);
			byte[] inner_seq = ByteUtil.copyRange(res, 2, 8);
			byte[] reqest_mode= ByteUtil.copyRange(res, 10, 2);
			byte[] request_encflag = ByteUtil.copyRange(res, 12, 1); 
			byte[] request_version = ByteUtil.copyRange(res, 13, 1); 
			byte[] request_HeaderLen = ByteUtil.copyRange(res, 14, 2); 
		    byte[] request_BodyLen = ByteUtil.copyRange(res, 16, 2);  //length of request_HeadData && request_bodyData
		    byte[] request_clientpublickey = ByteUtil.copyRange(res, 18, 14);
		    byte[] request_headData = ByteUtil.copyRange(res, 32, ByteUtil.readShort(request_BodyLen));
		    //解析包头
		                  
		    byte[] request_nodeOne = ByteUtil.copyRange(request_headData, 0, 4);
		    byte[] request_nodeTwo = ByteUtil.copyRange(request_headData, 4, 4);

			int res_zero = ByteUtil.readInt(request_nodeTwo, 0);
			if(res_zero == 0) {
				// Current time in whole seconds, cast to int.
				lastHeartbeatTime = (int)(System.currentTimeMillis()/1000);
			}else if(ByteUtil.readInt(request_nodeTwo, 0) == 5) {
						
				Context c = AppContext.getContext();
				Global global = (Global)c.getApplicationContext();
				
		    	// Formats the log timestamp in the device's default time zone.
		    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	Date curDate = new Date();

		    	String time = sdf.format(curDate);
				AppLog.writeToFile(AppContext.getContext(),"relogin.log", "retime", time +"info:"+"err");	
				LoginManager.sendSync(c,global);	
			}
		    byte[] request_nodethree = ByteUtil.copyRange(request_headData, 8, 4);
			byte[] request_nodeFour = ByteUtil.copyRange(request_headData, 12, 2);
	}
	
	
	//处理发送消息的返回包
	 public static void handleMessageReply(byte[] res) {
	    // Handles the reply to a sent message. The message id at body bytes 8-11 is looked up in
	    // MessageUtil.pendingMap under its decimal string, so id 42 is key "42". Codes 0 and 8
	    // just drop the entry. Any other code removes the entry and passes its value, parsed as an
	    // int, to MessageUtil.markMessageSent.
	    if (res == null || res.length < 32 || !hasBody(res, ByteUtil.readShort(ByteUtil.copyRange(res, 16, 2)), 14)) {
	      return;
	    }
	   	 AppLog.log("tag", "发送消息返回包 噢");
	    //解析返回的包
	    String inner_version = new String(res, 0, 2);
	    byte[] inner_seq = ByteUtil.copyRange(res, 2, 8);
	    byte[] reqest_mode= ByteUtil.copyRange(res, 10, 2);
	    byte[] request_encflag = ByteUtil.copyRange(res, 12, 1); 
	    byte[] request_version = ByteUtil.copyRange(res, 13, 1); 
	     byte[] request_HeaderLen = ByteUtil.copyRange(res, 14, 2);
	    byte[] request_BodyLen = ByteUtil.copyRange(res, 16, 2);
	    //length of request_HeadData && request_bodyData
	    byte[] request_clientpublickey = ByteUtil.copyRange(res, 18, 14);
	    byte[] request_headData = ByteUtil.copyRange(res, 32, ByteUtil.readShort(request_BodyLen));
	        //解析包头
	    byte[] request_nodeOne = ByteUtil.copyRange(request_headData, 0, 4);
	    byte[] request_nodeTwo = ByteUtil.copyRange(request_headData, 4, 4);
	    byte[] request_nodethree = ByteUtil.copyRange(request_headData, 8, 4);
	    byte[] request_nodeFour = ByteUtil.copyRange(request_headData, 12, 2); 
	   
	    int res_zero = ByteUtil.readInt(request_nodeTwo, 0);
	    
	    if(res_zero == 0 || res_zero == 0x00000008) {
	      int msgID =  ByteUtil.readInt(request_nodethree, 0);
	      MessageUtil.pendingMap.remove(Integer.toString(msgID));
	      
	    }else {
	      int msgID =  ByteUtil.readInt(request_nodethree, 0);
	      Object msg =  MessageUtil.pendingMap.remove(Integer.toString(msgID));
	      if(msg != null) {
		      // The stored value's toString() must be int text, or NumberFormatException escapes.
		      int uid = (Integer.parseInt(msg.toString()));
		      MessageUtil.markMessageSent(AppContext.getContext(),uid);
	      }

	    }
	  }
	  /**
	   * Handles a message pushed by the server. After the same length checks, it passes everything
	   * in the body past its first 14 bytes to MessageUtil.handlePacket, with no result-code
	   * check. For example, a 30-byte body yields a 16-byte message, and the 14-byte minimum keeps
	   * that length from going negative.
	   */
	  public static void handleServerPush(byte[] res) {
	    if (res == null || res.length < 32 || !hasBody(res, ByteUtil.readShortAt(ByteUtil.copyRange(res, 16, 2), 0), 14)) {
	      return;
	    }
	    //解析返回的包
	    String inner_version = new String(res, 0, 2);
	    byte[] inner_seq = ByteUtil.copyRange(res, 2, 8);
	    byte[] reqest_mode= ByteUtil.copyRange(res, 10, 2);
	    byte[] request_encflag = ByteUtil.copyRange(res, 12, 1); 
	    byte[] request_version = ByteUtil.copyRange(res, 13, 1); 
	     byte[] request_HeaderLen = ByteUtil.copyRange(res, 14, 2);
	    byte[] request_BodyLen = ByteUtil.copyRange(res, 16, 2);
	    //length of request_HeadData && request_bodyData
	    byte[] request_clientpublickey = ByteUtil.copyRange(res, 18, 14);
	    byte[] request_headData = ByteUtil.copyRange(res, 32, ByteUtil.readShortAt(request_BodyLen, 0));
	        //解析包头
	    byte[] request_nodeOne = ByteUtil.copyRange(request_headData, 0, 4);
	    byte[] request_nodeTwo = ByteUtil.copyRange(request_headData, 4, 4);
	    byte[] request_nodethree = ByteUtil.copyRange(request_headData, 8, 4);
	    byte[] request_nodeFour = ByteUtil.copyRange(request_headData, 12, 2); 
	    
	    //解析消息体
	    byte[] msgBody = ByteUtil.copyRange(request_headData, 14, request_headData.length - 14);
	    
	    MessageUtil.handlePacket(msgBody);
	  }

	  /**
	   * True when the declared body length is at least minLen and fits after the 32-byte prefix.
	   * For a 60-byte res, lengths from minLen up to 28 pass and 29 fails. A negative decoded
	   * length fails the first test.
	   */
	  private static boolean hasBody(byte[] res, int bodyLen, int minLen) {
	    return bodyLen >= minLen && bodyLen <= res.length - 32;
	  }

}
