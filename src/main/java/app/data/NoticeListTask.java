/*
 * Rebuilds the notice summary list from the local notice table and keeps the unread red-dot flag
 * in sync. request skips everything while ChatApiManager.syncing is set; otherwise it sets paused
 * and clears results. It then groups notices by app, newest first, with each group's unread count.
 * Summing those counts sets the Global no-read flag for slot 1, a "reload" broadcast goes out when
 * the flag changes, and finally the handler gets an empty message.
 */
package app.data;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import java.util.ArrayList;

import vo.NotifyMainClass;

class NoticeListTask extends BaseRequestTask {

	final ChatApiManager chatApiManager;
	
	private final ArrayList results;
	
	/**
	 * Added to by request and never reset there, so it totals the counts from this instance's
	 * runs.
	 */
	int  unreadCount = 0 ;
	NoticeListTask(ChatApiManager chatApiManager,
			Handler h, String tip, ArrayList results) {
		super(chatApiManager, h, tip);
		this.chatApiManager=chatApiManager;
		this.results = results;
	}
	
	@Override
	protected String request(String... params) {

		// While a sync runs, nothing is cleared or reloaded, and the handler is not notified.
		if (ChatApiManager.syncing)
			return null;
		ChatApiManager.paused = true;
		// Emptied before the query, so if the query fails the caller is left with an empty list.
		results.clear();
		
		Global global = (Global)ChatApiManager.activity.getApplicationContext();
		SqlExecutor executor = new SqlExecutor(global, global.getUserId());
		Cursor cursorCatery = null;
		try {
			// Columns: 0 modulename, 1 appid, 2 icon, 3 title, 4 latest time, 5 unread count for
			// that appid. Rows are ordered by latest time descending.
			cursorCatery = executor
					.query("select modulename, appid, icon, title, max(time) as t, (select count(*) from notice A where A.appid=B.appid and readed=0) from notice B group by appid order by t desc",
							new String[] {});
		} catch (Exception e) {
			Logger.log(this, "错误：" + e.toString());
		}
		NotifyMainClass nmc;
		if (cursorCatery != null) {
			while (cursorCatery.moveToNext()) {
				nmc = new NotifyMainClass();
				nmc.setA_icon(cursorCatery.getString(2));
				nmc.setA_name(cursorCatery.getString(0));
				nmc.setApp_id(cursorCatery.getString(1));
				nmc.setCount(cursorCatery.getString(5));
				// Column 5 comes from count(*), so it parses as a whole number; for example,
				// counts 2 and 0 give unreadCount 2.
				unreadCount += Integer.parseInt(cursorCatery.getString(5));
				nmc.setDatetime(cursorCatery.getString(4));
				nmc.setLastnotice(cursorCatery.getString(3));
				results.add(nmc);
			}
			// Read before the update so that only a real change triggers the broadcast below.
			boolean oldValue = global.isNoRead(1);
			
			Logger.log(this,unreadCount + "-----------------");
			
			if (unreadCount > 0)
			{
				Logger.log(this,"红点显示");
				global.setNoRead(1,true);
			}
			else
			{
				Logger.log(this,"红点隐藏");
				global.setNoRead(1,false);
			}
			// With the old flag false and a total of 2, the flag becomes true and "reload" is
			// sent; with the same total again, nothing is sent.
			if(oldValue != global.isNoRead(1))
			{
				Logger.log(this,"发送过去");
				Intent intent = new Intent("reload");
				try
				{
					ChatApiManager.activity.sendBroadcast(intent);
				}
				catch(Exception e)
				{
					Logger.log(this,"通知红点显示报错");
				}
			}

			cursorCatery.close();
			// These closes and the handler message happen only when the query produced a cursor.
			executor.close();
			if (this.handler != null) {
				handler.sendMessage(new Message());
			}
		}
		return null;
	}
}
