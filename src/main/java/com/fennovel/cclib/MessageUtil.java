/*
 * Handles the client's packet traffic: handlePacket reads a received byte buffer at fixed offsets,
 * then drops it if it is not addressed to the current user or if its message id was already seen.
 * Otherwise it decrypts the body with ApiClient.rc4, keyed by the sender id, and acts on the
 * 8-byte command word it finds. Text messages go through MessageParser into saveMessage and
 * updateRecentContact, notices and group changes are written with SqlExecutor, presence updates go
 * to Global markers, and results are announced as broadcast Intents. encodePacket and
 * encodeMsgPacket build outgoing bodies, encrypt them and prefix a 4-byte length, and
 * broadcastToContacts sends one encoded body to every contact in batches. Every database helper
 * opens its own SqlExecutor for the current user and closes it before returning.
 */
package com.fennovel.cclib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.fennovel.parser.MessageParser;

public class MessageUtil {
	/**
	 * Sequence number written into every packet by encodePacket and encodeMsgPacket; this class
	 * only reads it.
	 */
	public static int seqNo = 0;
	/**
	 * Local broadcast actions sent to the app's receivers, distinct from the 8-character protocol
	 * command words below.
	 */
	public static String newMsgAction = "newmsg";
	public static String shakeWndAction = "shakwnd";
	// 命令字的定义
	public static String onlineNotifyAction = "LINOTIFY";
	public static String offlineNotifyAction = "LONOTIFY";
	public static String statusChangeAction = "STCHANGE";
	public static String checkStatusAction = "CHECKST";
	public static String sendTextMsgAction = "SDTXTMSG";
	public static String sendFileAction = "SENDFILE";
	public static String recvFileAction = "RECVFILE";
	public static String fileCancelAction = "FILECANC";
	public static String voiceAskAction = "VOICEASK";
	public static String voiceAnswerAction = "VOICEASW";
	public static String voiceCancelAction = "VOICECAN";
	public static String sysNotifyAction = "SYSNOTI";
	public static String pushMsgAction = "CLTPTMSG";
	public static String shakeWindowAction = "SHAKEWND";
	public static String addBuddyRequestAction = "ADDBDYQT";
	public static String addBuddyNoticeAction = "ADDBDYNT";
	public static String signatureNotifyAction = "SIGINTFY";
	public static String removeBuddyNoticeAction = "RMEBDYNT";
	public static String addExtMemberAction = "ADDEXTMN";
	public static String removeExtMemberAction = "RMEXTMNY";
	public static String removeExtDiscussGroupAction = "RMEXTDGP";
	public static String alterGroupInfoAction = "ALTGPINF";
	public static String resetGroupWarnAction = "RSTGRPWN";
	public static String setGroupAdminAction = "SETGRPAD";
	/**
	 * One-byte payload arrays; emptyByte and zeroPad hold a single zero byte, and
	 * broadcastToContacts passes emptyByte as filler arguments.
	 */
	public static byte[] flagMinusOne = new byte[] { (byte) -1 };
	public static byte[] emptyByte = new byte[1];
	public static byte[] flagOne = new byte[] { 1 };
	public static byte[] flagTwo = new byte[] { 2 };
	public static byte[] flagThree = new byte[] { 3 };
	public static byte[] flagFour = new byte[] { 4 };
	public static byte[] flagFive = new byte[] { 5 };
	public static int codeZero = 0;
	public static int codeOne = 1;
	public static int codeTwo = 2;
	public static int codeThree = 3;
	public static byte[] zeroPad = new byte[1];
	public static byte[] oneByte = new byte[] { 1 };
	public static byte[] twoByte = new byte[] { 2 };
	public static byte[] threeByte = new byte[] { 3 };
	public static byte[] fourByte = new byte[] { 4 };
	public static byte[] fiveByte = new byte[] { 5 };
	public static byte[] sixByte = new byte[] { 6 };

	/**
	 * Message ids that handlePacket has accepted, keyed by the decimal id string with the value
	 * true; entries are added on first receipt and never removed here.
	 */
	public static HashMap receivedIds = new HashMap();
	public static HashMap pendingMap = new HashMap();

	// 转义SQL字符串中的引号
	private static String escapeSql(String value, char quote) {
		// Doubles each occurrence of the delimiter, e.g. it's with a single quote becomes it''s,
		// so the value can sit inside a SQL literal quoted with that character; null stays null
		// and prints as "null" when concatenated.
		if (value == null) {
			return null;
		}
		String quoteStr = String.valueOf(quote);
		return value.replace(quoteStr, quoteStr + quoteStr);
	}

	/**
	 * 保存消息
	 */
	public static int saveMessage(Context context, String sendId, int sendType,
			String toId, int toType, String msgText, Map responseMap,
			int msgTime) {// 保存消息记录
		// Returns 0 without writing or broadcasting when there is no real recipient.
		if (toId.equals("") || toId.equals("null"))
			return 0;
		Global globalVar = (Global) context.getApplicationContext();
		SqlExecutor sqlHelper = new SqlExecutor(context.getApplicationContext(),
				globalVar.getUserId());
		StringBuffer sqlBuffer = new StringBuffer();
		int exeValue = 0;
		// Set once any ordinary emoji entry has been stored as its own row; later it decides
		// whether blank text still gets a row and whether the notification shows the picture
		// placeholder.
		boolean phizMoreThanMsg = false;
		// Becomes "1" once a big emoji is merged into the text; ordinary emoji rows written after
		// that point also carry "1".
		String isPhiz = "0";
		@SuppressWarnings("unchecked")
		List<Map<String, String>> phizList = (List<Map<String, String>>) responseMap
				.get("phizlist");
		if (phizList != null && phizList.size() > 0) {// 保存表情
			String str = msgText.trim();
			boolean contentsNull;
			// trim() never returns null, so only the empty check matters; a null msgText would
			// already have thrown at trim().
			if (str == null || str.equals("") || str.length() < 1) {
				contentsNull = true;
			} else {
				contentsNull = false;
			}
			String content = msgText;
			for (int j = 0; j < phizList.size(); j++) {
				Map<String, String> map = phizList.get(j);
				if (map.get("b") != null
						&& map.get("b").toString().equals("1")) {// 为大表情时，这里对点数据进行处理
					String phizText = map.get("c").toString();

					// p is the insertion offset in the original text; with non-blank text each
					// earlier list position adds 5, so p=3 for the entry at j=1 splits at 8, and
					// an offset past the end throws StringIndexOutOfBoundsException.
					int location = Integer.parseInt(map.get("p"));
					if (contentsNull) {
						content += phizText;
						isPhiz = "1";
					} else {
						String str1 = content.substring(0, location + j * 5);
						String str2 = content.substring(location + j * 5);
						content = str1 + phizText + str2;
						isPhiz = "1";
					}
				} else {// 非大表情单独保存一条记录
					// Ordinary emoji are not merged; each is stored as a JSON string with keys c
					// and P in its own row with msgtype '2', while text rows use '1'.
					phizMoreThanMsg = true;
					String phizText = "{\"c\":\"" + map.get("c").toString()
							+ "\",\"P\":\"" + map.get("p") + "\"}";
					sqlBuffer.delete(0, sqlBuffer.length());
					sqlBuffer
							.append("insert into msg(sendtype,sendid,toid,totype,msgtext,msgtime,is_phiz,msgtype)values("
									+ sendType + ",");
					sqlBuffer.append(sendId);
					sqlBuffer.append(",");
					sqlBuffer.append(toId);
					sqlBuffer.append(",");
					sqlBuffer.append(toType);
					sqlBuffer.append(",'");
					sqlBuffer.append(escapeSql(phizText, '\''));
					sqlBuffer.append("',");
					sqlBuffer.append(msgTime);
					sqlBuffer.append(",");
					sqlBuffer.append(isPhiz);
					sqlBuffer.append(",'");
					sqlBuffer.append("2");
					sqlBuffer.append("'");
					sqlBuffer.append(")");
					Log.i("tag", "sqlmsg:" + sqlBuffer);
					// exeValue is overwritten by each insert, so the method returns the result of
					// the last statement executed.
					exeValue = sqlHelper.executeUpdate(sqlBuffer.toString(),
							"msg");
				}

			}
			// From here on msgText carries the big emoji text merged in at their offsets.
			msgText = content;
		}
		Log.i("tag", "msgtext:" + msgText);
		// If separate emoji rows were written, the text row is added only when non-blank text
		// remains; otherwise any non-null text, even empty, is stored.
		if ((phizMoreThanMsg && msgText != null && msgText.trim().length() > 0)
				|| (!phizMoreThanMsg && msgText != null)) {
			sqlBuffer.delete(0, sqlBuffer.length());
			sqlBuffer
					.append("insert into msg(sendtype,sendid,toid,totype,msgtext,msgtime,is_phiz,msgtype)values("
							+ sendType + ",");
			sqlBuffer.append(sendId);
			sqlBuffer.append(",");
			sqlBuffer.append(toId);
			sqlBuffer.append(",");
			sqlBuffer.append(toType);
			// This row quotes msgtext with double quotes, so escapeSql doubles double quotes here,
			// unlike the single-quoted emoji rows above.
			sqlBuffer.append(",\"");
			sqlBuffer.append(escapeSql(msgText, '"'));
			sqlBuffer.append("\",");
			sqlBuffer.append(msgTime);
			sqlBuffer.append(",");
			sqlBuffer.append(isPhiz);
			sqlBuffer.append(",'");
			sqlBuffer.append("1");
			sqlBuffer.append("'");
			sqlBuffer.append(")");
			Log.i("tag", "sqlmsg:" + sqlBuffer);
			exeValue = sqlHelper.executeUpdate(sqlBuffer.toString(), "msg");
		}

		sqlHelper.close();
		// Only messages from other users trigger the LocalService notification; the user's own
		// saved messages do not.
		if (!sendId.equals(globalVar.getUserId())) {// 保存的消息不是自己发的消息
			String ctype;
			// For a one-to-one message the conversation is keyed by the sender, for every other
			// target type by the recipient id.
			if (toType == PulsePacket.modeZero) {
				ctype = sendId;
			} else {
				ctype = toId;

			}
			Intent intent = new Intent("LocalService");
			intent.putExtra("case", 4);
			String name = ContactQuery.queryRealName(globalVar, sendId);
			intent.putExtra("msgroll", name + ":" + msgText);
			intent.putExtra("name", name);
			intent.putExtra("contactid", ctype);
			intent.putExtra("totype", Integer.toString(toType));
			// msgroll was filled in before this substitution, so it still holds the blank text.
			if (msgText.trim().length() < 1 && phizMoreThanMsg) {
				msgText = "[图片]";
			}
			intent.putExtra("msgtext", msgText);
			intent.putExtra("sendid", sendId);// 发送ID
			intent.putExtra("error", true);
			context.sendBroadcast(intent);
		}
		return exeValue;
	}

	/**
	 * 修改消息发送状态
	 */
	public static Boolean markMessageSent(Context context, int msgId) {
		// Sets sendstatus to 2 for the row, then always broadcasts newMsgAction with sendid "0",
		// whatever the update returned.
		Global globalVar = (Global) context.getApplicationContext();
		SqlExecutor sqlHelper = new SqlExecutor(context.getApplicationContext(),
				globalVar.getUserId());
		Boolean exeValue = sqlHelper
				.execute("update msg set sendstatus=2 where ID=" + msgId);
		sqlHelper.close();
		Intent intent = new Intent(MessageUtil.newMsgAction);
		intent.putExtra("sendid", "0");
		context.sendBroadcast(intent);
		return exeValue;
	}

	/**
	 * 统计未读消息记录数
	 */
	public static Integer countUnreadMessages(Context context) {
		Global globalVar = (Global) context.getApplicationContext();
		SqlExecutor sqlHelper = new SqlExecutor(globalVar,
				globalVar.getUserId());
		// The count query returns one row, so the loop reads it once; count stays 0 if no row
		// comes back.
		Cursor cursor = sqlHelper
				.query("select count(id) as msgnum  from msg where isread Is Null",
						new String[] {});
		Integer count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("msgnum"));
		}
		cursor.close();
		sqlHelper.close();
		return count;
	}

	/**
	 * 组xml格式字符串
	 */
	public static String buildXmlMessage(int msgtype, String text,
			List phizlist) {
		// Example: msgtype 1, text hi and one map with p "2", c "5" and no b give <m type="1"
		// t="hi" ...>, a newline, <f p="2" c="5"></f></m>. Any non-null b value, even "0", adds
		// b="1", whereas saveMessage treats only "1" as a big emoji.
		String msgbufer = "<m type=\"" + msgtype + "\" t=\"" + text
				+ "\" f=\"宋体\" w=\"0\" h=\"9\" c=\"000000\" cs=\"0\" >\n";
		String fontstr = "";
		// 图片字符串集合
		if (phizlist != null && phizlist.size() > 0) {
			for (int i = 0; i < phizlist.size(); i++) {
				HashMap map = (HashMap) phizlist.get(i);
				if (map.get("b") != null) {
					fontstr += "<f p=\"" + (String) map.get("p") + "\" c=\""
							+ (String) map.get("c") + "\" b=\"1\"></f>";
				} else {
					fontstr += "<f p=\"" + (String) map.get("p") + "\" c=\""
							+ (String) map.get("c") + "\"></f>";
				}
			}
		}
		msgbufer += fontstr + "</m>";
		return msgbufer;
	}

	public static String phizFileName(String phizMsg) {
		// Takes the number after the first colon and subtracts 801, e.g. "x:805" gives "phiz4";
		// without a colon indexOf returns -1 and the whole string is parsed, and non-numeric text
		// throws NumberFormatException.
		int index = phizMsg.indexOf(":");
		String code = phizMsg.substring(index + 1);
		int number = Integer.parseInt(code) - 801;
		String filename = "phiz" + number;
		return filename;
	}

	/**
	 * 删除重复数据
	 */
	public static List removeDuplicates(List list) {
		// Removes duplicates in place and keeps each first occurrence, e.g. [a,b,a,c,b] becomes
		// [a,b,c]; j runs backwards so a removal never shifts an element not yet compared, and the
		// same list object is returned.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).equals(list.get(i))) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	/**
	 * 取得最新消息内容
	 */
	public static Map getLatestMessage(Global globalVar, String contactId,
			String totype) {
		Map<String, String> map = new HashMap<String, String>();
		SqlExecutor sqlHelper = new SqlExecutor(globalVar,
				globalVar.getUserId());
		// Finds the newest row where the contact is either sender or recipient under the given
		// target type; with no match the returned map is empty rather than null.
		Cursor cursor = sqlHelper
				.query("select * from msg where (toid=?  or sendid=?) and totype=?   order by msgtime desc limit 1",
						new String[] { contactId, contactId, totype });
		while (cursor.moveToNext()) {
			map.put("msgtext", cursor.getString(cursor
					.getColumnIndex("msgtext")));
			map.put("msgtype", cursor.getString(cursor
					.getColumnIndex("msgtype")));
			map.put("is_phiz", cursor
					.getString(cursor.getColumnIndex("is_phiz")));
		}
		cursor.close();
		sqlHelper.close();
		return map;
	}

	// 保存最近的联系人
	public static void updateRecentContact(Global globalVar, int contactid,
			int contactType, int mark) {
		SqlExecutor sqlHelper = new SqlExecutor(globalVar,
				globalVar.getUserId());
		String contactName = "";
		// The display name comes from the contact lookup for individuals, the groups table for
		// modeTwo and modeSix, and DiscusGroups for modeFour and modeSeven filtered by that type;
		// any other type or a missing row leaves the name empty.
		if (contactType == PulsePacket.modeZero) {// 个人
			contactName = ContactQuery.queryRealName(globalVar, Integer
					.toString(contactid));
		} else if (contactType == PulsePacket.modeTwo
				|| contactType == PulsePacket.modeSix) {// 部门或自建分组
			Cursor cursor1 = sqlHelper.query(
					"select * from groups where gid=" + contactid,
					new String[] {});
			if (cursor1.moveToFirst()
					&& (cursor1.getString(cursor1.getColumnIndex("groupname")) != null)) {
				contactName = cursor1.getString(cursor1
						.getColumnIndex("groupname"));
			}
			cursor1.close();
		} else if (contactType == PulsePacket.modeFour
				|| contactType == PulsePacket.modeSeven) {
			Cursor cursor1 = sqlHelper.query(
					"select * from DiscusGroups where gid=" + contactid
							+ " and type=" + contactType, new String[] {});
			if (cursor1.moveToFirst()
					&& (cursor1.getString(cursor1.getColumnIndex("name")) != null)) {
				contactName = cursor1.getString(cursor1.getColumnIndex("name"));
			}
			cursor1.close();
		}
		// mark is stored as recent_time; handlePacket passes the current time in epoch seconds.
		String sql = "REPLACE INTO recentcontact(contact_id,contact_name,contact_type,recent_time) values("
				+ contactid
				+ ",'"
				+ escapeSql(contactName, '\'')
				+ "',"
				+ contactType
				+ ","
				+ mark + ")";
		// If REPLACE fails, an UPDATE of the existing row refreshes the time and name instead.
		if (!sqlHelper.execute(sql)) {
			sqlHelper
					.execute("update recentcontact set  recent_time="
							+ mark
							+ ",contact_name=\""
							+ escapeSql(contactName, '"')
							+ "\"  where contact_id=" + contactid
							+ " and contact_type=" + contactType);
		}
		sqlHelper.close();
	}

	// 广播消息
	public static void broadcastToContacts(Global globalVar, String attach,
			byte[] adds) {
		// The body is encoded once with type 0 and the user's own id, then reused for every batch.
		byte[] body = encodePacket(globalVar, attach, Integer.parseInt("0"),
				emptyByte, Integer.parseInt(globalVar.getUserId()), emptyByte,
				adds);
		List contact_list = new ArrayList();
		SqlExecutor sqlHelper = new SqlExecutor(globalVar,
				globalVar.getUserId());
		// Recipients are all employees whose state is not 3 plus all buddies, excluding the
		// current user; a uid found in both tables is deduplicated below.
		Cursor officecursor = sqlHelper
				.query("select uid from employeeinfo where state!=3 and uid!="
						+ globalVar.getUserId(), new String[] {});
		while (officecursor.moveToNext()) {
			contact_list.add(officecursor.getString(officecursor
					.getColumnIndex("uid")));
		}
		officecursor.close();
		Cursor partcursor = sqlHelper
				.query("select uid from buddyinfo where uid!="
						+ globalVar.getUserId(), new String[] {});
		while (partcursor.moveToNext()) {
			contact_list.add(partcursor.getString(partcursor
					.getColumnIndex("uid")));
		}
		partcursor.close();
		sqlHelper.close();
		contact_list = MessageUtil.removeDuplicates(contact_list);
		int size = 21;
		if (contact_list.size() != 0) {
			if (contact_list.size() <= size) {
				try {
					byte[] packet = PulsePacket.buildArrayPacket(globalVar,
							contact_list.toArray(), body);
					TimeSync.queueBlocks(packet, 1);
					byte[] list = PulsePacket.buildIdListPacket(contact_list
							.toArray());
					TimeSync.queueBlocks(list, 1);
				} catch (IOException e) {
				}
			} else {
				// Ceiling division into batches of 21: 45 contacts give 45/21 = 2 plus 1 for the
				// remainder of 3, so batches of 21, 21 and 3.
				int howmany = contact_list.size() % size == 0 ? contact_list
						.size() / size : contact_list.size() / size + 1;

				for (int i = 1; i <= howmany; i++) {
					List idlist = new ArrayList();
					for (int j = (i - 1) * size; j < i * size
							&& j < contact_list.size(); j++) {
						idlist.add((String) contact_list.get(j));
					}
					// Each batch queues the array packet and then its id list; an exception only
					// skips the current batch, and later batches still run.
					try {
						byte[] packet = PulsePacket.buildArrayPacket(
								globalVar, idlist.toArray(), body);
						TimeSync.queueBlocks(packet, 1);
						byte[] list = PulsePacket.buildIdListPacket(idlist
								.toArray());
						TimeSync.queueBlocks(list, 1);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 处理接收到的数据包
	 */
	public static void handlePacket(byte[] receivedata) {
		// Outer header: sender id at bytes 12-15, sender type read from 8, send time at 33 and
		// body length at 50, with the encrypted body starting at 54.
		int sendid = ByteUtil.readInt(ByteUtil.copyRange(receivedata, 12, 4), 0);// 发送方ID
		short sendidtype = ByteUtil.readByteValue(ByteUtil.copyRange(
				receivedata, 8, 4));// 发送方ID类型
		int timeint = ByteUtil.readInt(ByteUtil.copyRange(receivedata, 33, 4), 0);// 包发送时间
		int datalength = ByteUtil.readInt(ByteUtil
				.copyRange(receivedata, 50, 4), 0);// 包内容长度
		byte[] databyte = ByteUtil.copyRange(receivedata, 54, datalength);// 包体内容
		// Recipient and message id sit after the body, e.g. with datalength 100 the recipient is
		// at 166 and the 8-byte message id at 178.
		byte[] topidbyte = ByteUtil.copyRange(receivedata, 54 + datalength + 12,
				4);// 组/适应动态显示接收ID
		Global globalVar = (Global) AppContext.getContext()
				.getApplicationContext();
		int toid = ByteUtil.readInt(topidbyte, 0);// 组/个人/适应动态显示接收ID--int
		// Packets are ignored while no user id is set or when the recipient is not this user.
		if (!globalVar.getUserId().equals("")
				&& toid == Integer.parseInt(globalVar.getUserId())) {
			int msgid_index = 54 + datalength + 24;
			long msgid = ByteUtil.readLong(ByteUtil.copyRange(receivedata,
					msgid_index, 8), 0);
			String msgid_key = Long.toString(msgid);
			// A message id of 0 is never treated as a repeat. The id is recorded before
			// decryption, so a packet that fails later is still marked as received.
			if (!(receivedIds.get(msgid_key) != null
					&& (Boolean) receivedIds.get(msgid_key) && msgid != 0)) {// 加入消息是否重复判断
				receivedIds.put(msgid_key, true);// 把已经接收到的消息id存入map
				String msgtext = new String(databyte);// 消息正文密数据包
				Log.i("tag", "sendid:" + sendid);
				// The decryption key is the sender id from the outer header as a decimal string.
				msgtext = ApiClient.rc4(msgtext, false,
						Integer.toString(sendid));// 消息正文数据包解密

				try {
					if (msgtext != null && msgtext.length() >= 1) {
						// ISO-8859-1 maps each char back to exactly one byte, restoring the binary
						// layout: target id at 0, target type at 4, sender id at 5, sender type at
						// 9, sequence at 10, command at 14, time at 22 and payload from 26.
						byte[] msgbyte = msgtext.getBytes("iso-8859-1");
						int toidtype = ByteUtil.readInt(
								ByteUtil.copyRange(msgbyte, 0, 4), 0);// 消息正文目标ID
						short toidtypetwo = ByteUtil.readByteValue(ByteUtil
								.copyRange(msgbyte, 4, 1));// 消息正文目标类型
						int sendidtwo = ByteUtil.readInt(ByteUtil
								.copyRange(msgbyte, 5, 4), 0);// 消息正文发送ID
						short sendidtypetwo = ByteUtil
								.readByteValue((ByteUtil.copyRange(msgbyte,
										9, 1)));// 消息正文发送ID类型
						// A packet is skipped as the user's own only when the sender id matches
						// and the sender type is 0.
						if (sendidtwo != Integer
								.parseInt(globalVar.getUserId())
								|| sendidtypetwo != 0) {// 不是自已发的消息
							int msgnum = ByteUtil.readInt(ByteUtil
									.copyRange(msgbyte, 10, 4), 0);// 消息正文消息序号
							String msgcmd = new String(ByteUtil.copyRange(
									msgbyte, 14, 8)).trim();// 消息正文消息命令字
							AppLog.logDebug("tag", "消息命令字：" + msgcmd + "toid:"
									+ toidtype + "toidtype:" + toidtypetwo);
							AppLog.writeLog(AppContext.getContext(),
									"UDPrecv.log", "结果:", "->成功 消息命令字"
											+ msgcmd + "命令序列号："
											+ Integer.toString(msgnum));
							byte[] timebyte = ByteUtil.copyRange(msgbyte,
									22, 4);// 消息正文时间
							if (msgcmd.equals(
									MessageUtil.sendTextMsgAction)) {// 发送消息包
								// Text payload is a 2-byte length at 26 followed by the XML text
								// at 28, which MessageParser turns into a map holding msgcontents
								// and phizlist.
								int showlength = ByteUtil.readShortAt(
										ByteUtil.copyRange(msgbyte, 26, 2),
										0);
								byte[] msgtextbyte = ByteUtil.copyRange(
										msgbyte, 28, showlength);// 包内容
								String showtext = new String(msgtextbyte);
								byte[] showtextbyte = showtext.getBytes();
								ByteArrayInputStream inputStream = null;
								try {
									inputStream = new ByteArrayInputStream(
											showtextbyte);
								} catch (Exception e) {
								}
								MessageParser parser = new MessageParser();
								Map responseMap = null;
								try {
									responseMap = MessageParser
											.parseMessage(inputStream);
									String showcontents = responseMap
											.get("msgcontents").toString();// 解析出的消息内容
									// One-to-one chats record the sender as the recent contact,
									// with the header's sender type; group types record the target
									// group.
									if (toidtypetwo == PulsePacket.modeZero) {// 保存最近的联系人

										updateRecentContact(
												globalVar,
												sendidtwo,
												sendidtype,
												(int) (System
														.currentTimeMillis() / 1000L));
									} else if (toidtypetwo == PulsePacket.modeTwo
											|| toidtypetwo == PulsePacket.modeFour
											|| toidtypetwo == PulsePacket.modeSix
											|| toidtypetwo == PulsePacket.modeSeven) {
										updateRecentContact(
												globalVar,
												toidtype,
												toidtypetwo,
												(int) (System
														.currentTimeMillis() / 1000L));
									}
									SimpleDateFormat sdf = new SimpleDateFormat(
											"MM月dd日 a h:mm");
									// The display time and the stored msgtime both come from the
									// outer header time, not from the time inside the body.
									Timestamp timestamp = new Timestamp(
											timeint * 1000L);// 显示消息的时间
									String msgtime = sdf.format(timestamp);
									AppLog.writeLog(AppContext.getContext(),
											"UDPrecv.log", "", "消息内容："
													+ showcontents + "发送ID:"
													+ sendidtwo + "接收ID:"
													+ toidtype + "接收类型:"
													+ toidtypetwo + "发送时间："
													+ msgtime + "\r\n");
									MessageUtil.saveMessage(AppContext
											.getContext(), Long
											.toString(sendidtwo), sendidtypetwo,
											Integer.toString(toidtype),
											toidtypetwo,
											showcontents,
											responseMap, timeint);
									Intent intent = new Intent(
											MessageUtil.newMsgAction);
									// Receivers get the sender id for one-to-one chats or the
									// group id for group types; other target types get no sendid
									// extra.
									if (toidtypetwo == PulsePacket.modeZero) {
										intent.putExtra("sendid", String
												.valueOf(sendidtwo));
									} else if (toidtypetwo == PulsePacket.modeTwo
											|| toidtypetwo == PulsePacket.modeFour
											|| toidtypetwo == PulsePacket.modeSix
											|| toidtypetwo == PulsePacket.modeSeven) {
										intent.putExtra("sendid", String
												.valueOf(toidtype));
									}

									AppContext.getContext().sendBroadcast(
											intent);
								} catch (Exception e) {
									Log.e("tag", "文本消息处理失败", e);
									// Returns instead of trying other command branches; the
									// message id stays in receivedIds.
									return;
								}

							} else if (msgcmd
									.equals(MessageUtil.onlineNotifyAction)) {// 上线通知包
								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "上线包\r\n");
								globalVar
										.addMarker(Integer.toString(sendidtwo));
							} else if (msgcmd
									.equals(MessageUtil.statusChangeAction)) {// 改变状态包
								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "改变状态包\r\n");
								// The status byte at 26 decides presence: 0 and 4 clear the user's
								// marker, and every other value sets it.
								short status = ByteUtil
										.readByteValue((ByteUtil
												.copyRange(msgbyte, 26, 1)));
								if (status != 0 && status != 4) {
									globalVar
											.addMarker(Integer
													.toString(sendidtwo));
								} else {
									globalVar
											.removeMarker(Integer
													.toString(sendidtwo));

								}
							} else if (msgcmd
									.equals(MessageUtil.sysNotifyAction)) {// 系统通知包

								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "系统通知包\r\n");
								// 处理标题
								int cache = 26;
								// Three length-prefixed fields follow offset 26, e.g. title length
								// 5 and content length 10 put the content length at 35, the
								// content at 39, the icon length at 49 and the icon at 53.
								int titlelen = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, cache, 4), 0);
								byte[] titlebyte = ByteUtil.copyRange(
										msgbyte, cache + 4, titlelen);
								// 处理内容
								int contentslen = ByteUtil.readInt(
										ByteUtil.copyRange(msgbyte, cache
												+ 4 + titlelen, 4), 0);
								byte[] contentsbyte = ByteUtil.copyRange(
										msgbyte, cache + 8 + titlelen,
										contentslen);
								// 处理图片
								int iconlen = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, cache + 8
												+ titlelen + contentslen, 4),
										0);
								// 图片字符串类型
								byte[] iconbyte = ByteUtil.copyRange(
										msgbyte, cache + 12 + titlelen
												+ contentslen, iconlen);
								String title = new String(titlebyte);
								String contents = new String(contentsbyte);
								String icon = new String(iconbyte);
								// 处理发送时间
								int sendtime = ByteUtil.readInt(timebyte, 0);
								Log.i("系统通知", title);
								Log.i("tag", "系统消息报："
										+ ByteUtil.toHexColon(receivedata));
								// 放入通知表
								String sql = "insert into notice(title,contents,URL,time,sendid,modulename,appid,icon,bt1,bt2,readed)values('"
										+ escapeSql(title, '\'')
										+ "','"
										+ escapeSql(contents, '\'')
										+ "','"
										+ escapeSql(icon, '\'')
										+ "','"
										+ sendtime
										+ "','"
										+ sendidtwo
										+ "','系统通知',0,'http://notify.example/images/sysnotify.png','','',"
										+ 0 + ")";
								SqlExecutor sqlHelper = new SqlExecutor(
										globalVar, globalVar.getUserId());
								sqlHelper.executeUpdate(sql, "notice");
								sqlHelper.close();
								Intent intent = new Intent(
										"LocalService");
								intent.putExtra("case", 7);
								intent.putExtra("contents", contents);
								intent.putExtra("tilte", title);
								intent.putExtra("error", true);
								AppContext.getContext().sendBroadcast(
										intent);
							} else if (msgcmd
									.equals(MessageUtil.pushMsgAction)) {// 咨询推广包
								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "咨询推广包\r\n");
								int showlength = ByteUtil.readShortAt(
										ByteUtil.copyRange(msgbyte, 26, 2),
										0);
								byte[] msgtextbyte = ByteUtil.copyRange(
										msgbyte, 28, showlength);// 包内容
								int sendtime = ByteUtil.readInt(timebyte, 0);
								String showtext = new String(msgtextbyte);
								Log.i("收到通知", showtext);
								try {
									// getString throws if any key is missing, so the catch below
									// drops the whole notice; an empty nid is stored as SQL NULL
									// rather than an empty string.
									JSONObject js = new JSONObject(showtext);
									Log.i("收到通知类消息", js.toString());
									String nid = js.getString("nid");
									if (nid == null || nid.equals("")) {
										nid = null;
									}
									String from = js.getString("from");
									String title = js.getString("title");
									String content = js.getString("content");
									String link = js.getString("link");
									String appid = js.getString("appid");
									String icon = js.getString("icon");
									String modulename = js.getString("module");
									String bt1 = js.getString("bt1");
									String bt2 = js.getString("bt2");

									// 放入通知表
									String sql = "replace into notice(nid,title,contents,URL,time,sendid,modulename,appid,icon,bt1,bt2,readed)values("
											+ (nid == null ? "NULL" : "'" + escapeSql(nid, '\'') + "'")
											+ ",'"
											+ escapeSql(title, '\'')
											+ "','"
											+ escapeSql(content, '\'')
											+ "','"
											+ escapeSql(link, '\'')
											+ "','"
											+ sendtime
											+ "','"
											+ escapeSql(from, '\'')
											+ "','"
											+ escapeSql(modulename, '\'')
											+ "','"
											+ escapeSql(appid, '\'')
											+ "','" + escapeSql(icon, '\'')
											+ "','" + escapeSql(bt1, '\'')
											+ "','" + escapeSql(bt2, '\'') + "',"
											+ 0 + ")";
									SqlExecutor sqlHelper = new SqlExecutor(
											globalVar, globalVar.getUserId());
									sqlHelper.executeUpdate(sql, "notice");
									sqlHelper.close();
									Intent intent = new Intent(
											"LocalService");
									intent.putExtra("case", 7);
									intent.putExtra("contents", content);
									intent.putExtra("tilte", title);
									intent.putExtra("error", true);
									AppContext.getContext().sendBroadcast(
											intent);
								} catch (Exception e) {
									Log.e("tag", "通知消息处理失败", e);
									return;
								}
							} else if (msgcmd
									.equals(MessageUtil.shakeWindowAction)) {// 消息震屏包
								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "消息震屏包\r\n");
								// Reacts by sending the local shakeWndAction broadcast, not the
								// protocol command word.
								Intent intent = new Intent(
										MessageUtil.shakeWndAction);
								intent.putExtra("sendid", String
										.valueOf(sendidtwo));
								AppContext.getContext().sendBroadcast(
										intent);
							} else if (msgcmd
									.equals(MessageUtil.offlineNotifyAction)) {// 下线通知包
								globalVar
										.removeMarker(Integer.toString(sendidtwo));
							} else if (msgcmd
									.equals(MessageUtil.removeExtMemberAction)) {// 删除群成员包
								// Group id at 26 and user id at 30; only membership rows of type
								// modeSix are deleted.
								int extgroupid = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, 26, 4), 0);// 群id
								int extuserid = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, 30, 4), 0);// 用户id
								String sql = "delete from groupmemberlist where uid="
										+ extuserid
										+ " and gid="
										+ extgroupid
										+ " and type=" + PulsePacket.modeSix;
								SqlExecutor sqlHelper = new SqlExecutor(
										globalVar, globalVar.getUserId());
								sqlHelper.execute(sql);
								sqlHelper.close();
							} else if (msgcmd
									.equals(MessageUtil.addExtMemberAction)) {// 加群成员包
								Log.i("tag",
										"msgtextbyte:"
												+ ByteUtil
														.toHexColon(msgbyte));
								short addGroupIdLength;
								// A 2-byte length at 26 gives a field that is skipped, then a
								// 2-byte name length, the name, a 4-byte time, the group id and
								// the user id; e.g. lengths 6 and 4 put the name at 36, time at
								// 40, group id at 44 and user id at 48.
								addGroupIdLength = ByteUtil.readShortAt(
										ByteUtil
												.copyRange(msgbyte, 26, 2), 0);
								short groupnameLength = ByteUtil
										.readShortAt(
												ByteUtil.copyRange(msgbyte, 28
														+ addGroupIdLength, 2),
												0);// 群名字长度
								byte[] groupnamebyte = ByteUtil.copyRange(
										msgbyte, 30 + addGroupIdLength,
										groupnameLength);
								// 时间戳，读取后未使用
								ByteUtil.readInt(ByteUtil.copyRange(msgbyte,
										30 + addGroupIdLength + groupnameLength,
										4), 0);
								int extgroupid = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, 30
												+ addGroupIdLength
												+ groupnameLength + 4, 4), 0);
								int extuserid = ByteUtil.readInt(ByteUtil
										.copyRange(msgbyte, 30
												+ addGroupIdLength
												+ groupnameLength + 8, 4), 0);
								String insertSql = "insert into groupmemberlist(uid,gid,type) values("
										+ extuserid
										+ ","
										+ extgroupid
										+ "," + PulsePacket.modeSix + ")";
								SqlExecutor sqlHelper = new SqlExecutor(
										globalVar, globalVar.getUserId());
								sqlHelper.executeUpdate(insertSql,
										"groupmemberlist");
								sqlHelper.close();
							} else {
								// Unrecognised commands are logged with a hex dump of the whole
								// received packet.
								AppLog.writeLog(AppContext.getContext(),
										"UDPrecv.log", "结果", "未知命令包\r\n");
								AppLog.logDebug("tag", "未知参数数据包："
										+ ByteUtil.toHexColon(receivedata));
							}
						}
					} else {

						// Reached when decryption yields null or empty text.
						AppLog.writeLog(AppContext.getContext(),
								"UDPrecv.log", "结果:", "->消息包解密失败->忽略\r\n");
					}
				} catch (UnsupportedEncodingException e) {
				}
			} else {
				// 消息ID重复，忽略
				AppLog.writeLog(AppContext.getContext(), "UDPrecv.log",
						"结果:", "->消息ID重复忽略\r\n");
			}

		} else {
			// 不是发给我的忽略
			AppLog.writeLog(AppContext.getContext(), "UDPrecv.log",
					"结果:", "->杂音包接收ID不是给我的->忽略\r\n");
		}
	}

	/**
	 * 组包
	 */
	public static byte[] encodePacket(Global globalVar, String msgtext,
			int msgtype, byte[] operateNo, int touserid, byte[] vbyte,
			byte[] msgattach) {// 组包
		int code = 0;
		// Layout: four 0xFF bytes, one 0xFF, the 4-byte target id, one zero byte, the 4-byte
		// seqNo, msgtext, the 4-byte time, msgattach, "QY" and a 4-byte zero, which is 24 fixed
		// bytes plus msgtext.
		byte[] beforedata = new byte[] { (byte) -1 };// 消息头固定为-1
		byte[] usridbyte = ByteUtil.intToBytes(touserid);// 发送id转为字节
		byte[] fromidbyte = new byte[1];// 发送类型
		byte[] codebyte = ByteUtil.intToBytes(MessageUtil.seqNo);// 包序号转为字节
		byte[] textbyte = msgtext.getBytes();// 字符串转为字节
		int sendtime = (int) (System.currentTimeMillis() / 1000L);// 发送时间-int
		byte[] timebyte = ByteUtil.intToBytes(sendtime);// 发送时间转为字节
		byte[] versionbyte = "QY".getBytes();// 标准版本QY
		byte[] codebyte2 = ByteUtil.intToBytes(code);
		// The size argument 32 + attachment length equals that layout when msgtext encodes to 8
		// bytes.
		byte[] databyte = ByteUtil.concat(32 + msgattach.length, new byte[] {
				(byte) -1, (byte) -1, (byte) -1, (byte) -1 }, beforedata,
				usridbyte, fromidbyte, codebyte, textbyte, timebyte,
				msgattach, versionbyte, codebyte2);

		String databyteStr = null;
		try {
			databyteStr = new String(databyte, "iso-8859-1");
		} catch (UnsupportedEncodingException e1) {
		}
		// The ISO-8859-1 string maps bytes to chars one to one before RC4 encryption keyed by the
		// user's own id.
		databyte = ApiClient.rc4(databyteStr, true, globalVar.getUserId())
				.getBytes();// rc4加密
		byte[] databytelength = ByteUtil.intToBytes(databyte.length);
		// The final packet is a 4-byte length of the encrypted data followed by the data itself.
		byte[] sendbyte = ByteUtil.concat(databytelength.length
				+ databyte.length, databytelength, databyte);// 把消息长度加入消息包前
		return sendbyte;
	}

	/**
	 * 消息组包
	 * 
	 * @param msgtext
	 *            消息命令字
	 * @param sendid
	 *            发送ID
	 * @param sendtype
	 *            发送ID类型
	 * @param toid
	 *            消息正文目标ID
	 * @param totype
	 *            消息正文目标类型
	 * @param xmlmsgbyte
	 *            消息正文内容
	 * @return 消息包
	 */
	public static byte[] encodeMsgPacket(String msgtext, int sendid,
			int sendtype, int toid, int totype, byte[] xmlmsgbyte) {
		// Body order matches what handlePacket reads after decryption: sender id, sender type,
		// target id, target type, sequence, command, time and then the payload, so an 8-byte
		// command puts the time at 22 and the payload at 26.
		byte[] sendidbyte = ByteUtil.intToBytes(sendid);// 发送ID
		byte[] sendidtype = ByteUtil.byteOf(sendtype);// 发送ID类型
		byte[] toidbyte = ByteUtil.intToBytes(toid);// 目标ID
		byte[] totypebyte = ByteUtil.byteOf(totype);// 目标类型
		byte[] codebyte = ByteUtil.intToBytes(MessageUtil.seqNo);// 消息序列号
		byte[] msgtextbyte = msgtext.getBytes();// 消息命令字转为byte
		int nowtime = (int) (System.currentTimeMillis() / 1000L);// 当前时间
		byte[] timeintebyte = ByteUtil.intToBytes(nowtime);
		byte[] code2Byte = ByteUtil.intToBytes(1);// 未知参数
		byte[] codebyte2 = "QY".getBytes();// 协议头
		byte[] code3Byte = ByteUtil.intToBytes(1);// 未知参数2
		byte[] bodybyte = ByteUtil.concat(38 + xmlmsgbyte.length, sendidbyte,
				sendidtype, toidbyte, totypebyte, codebyte, msgtextbyte,
				timeintebyte, xmlmsgbyte, code2Byte, codebyte2, code3Byte);// 包转为byte
		Log.i("tag", "msgpackbyte:" + ByteUtil.toHexColon(bodybyte));
		String bodybyteStr = null;
		try {
			bodybyteStr = new String(bodybyte, "iso-8859-1");
		} catch (UnsupportedEncodingException e1) {
		}
		byte[] databyte = null;
		// Encrypted with RC4 keyed by the target id as a decimal string, then length-prefixed in
		// the same way as encodePacket.
		databyte = ApiClient.rc4(bodybyteStr, true, Integer.toString(toid))
				.getBytes();// rc4加密
		byte[] databytelength = ByteUtil.intToBytes(databyte.length);
		byte[] sendbyte = ByteUtil.concat(databytelength.length
				+ databyte.length, databytelength, databyte);// 把消息长度加入消息包前
		return sendbyte;
	}

}
