/*
 * Reads one page of up to ten notices for an app from the local notice table into the caller's
 * list and returns the total page count as a string. The static ChatApiManager.syncing flag keeps
 * a second fetch from running over the first, and BaseRequestTask.onResult clears it once the task
 * reports. Any failure closes what was opened and returns "0".
 */
package app.data;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import util.Logger;

import java.util.ArrayList;

import vo.Notify;

class FetchNoticesTask extends BaseRequestTask {

    private final ArrayList<Notify> noteList;
    private final String appId;
    private final String pageId;

    FetchNoticesTask(ChatApiManager aApiManager, Handler aHandler, Boolean isLoading, String param,
                     ArrayList<Notify> list, String appid, String pageindex) {
        super(aApiManager, aHandler, isLoading, param);
        noteList = list;
        appId = appid;
        pageId = pageindex;
    }

    @Override
    protected String request(String... params) {
        if (ChatApiManager.syncing) {
            // Returns "0" without touching the list while another fetch holds the flag.
            return "0";
        }
        ChatApiManager.syncing = true;

        // Cleared before querying, so a failure partway through leaves the list empty or partly
        // filled.
        noteList.clear();
        Message msg = new Message();
        int pagecount;
        SqlExecutor exec = null;
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            Global global = (Global) ChatApiManager.activity.getApplicationContext();
            exec = new SqlExecutor(global, global.getUserId());
            // Pages start at 1: pageId "1" gives offset 0 and "3" gives offset 20; a non-numeric
            // pageId throws here and ends in the catch with "0".
            String sql = "select ID,title,contents,URL,datetime(time, 'unixepoch','localtime'),sendid,modulename,appid,icon,bt1,bt2,readed,isdeal from "
                    + "notice where appid=?"
                    + " order by time desc limit 10 offset "
                    + (Integer.parseInt(pageId) - 1) * 10;

            cursor = exec.query(sql, new String[]{appId});
            while (cursor.moveToNext()) {
                Notify notify = new Notify();
                notify.setId(cursor.getString(0));
                notify.setN_id(cursor.getString(0));
                notify.setN_app_id(cursor.getString(7));
                notify.setN_sender_id(cursor.getString(5));
                notify.setN_title(cursor.getString(1));
                notify.setN_notice(cursor.getString(2));
                notify.setN_isread(cursor.getString(11));
                notify.setN_bt1(cursor.getString(9));
                notify.setN_bt2(cursor.getString(10));
                notify.setN_url(cursor.getString(3));
                notify.setN_icon(cursor.getString(8));
                // Column 4 is the stored Unix time in seconds, which SQLite converts to local
                // date-time text.
                notify.setN_updatetime(cursor.getString(4));
                notify.setIsdeal(cursor.getString(12));

                noteList.add(notify);
            }
            cursor.close();
            String sql2 = "select count(*) from notice where appid=?";

            cursor2 = exec.query(sql2, new String[]{appId});
            if (cursor2.moveToNext()) {
                Double count2 = Double.parseDouble(cursor2.getString(0));
                Logger.log(this, count2 + "-----------------------");
                // Rounds up so a partial page still counts: 23 notices give ceil(2.3) = 3 pages,
                // and 0 give 0.
                pagecount = (int) Math.ceil(count2 / 10);
                Logger.log(this, pagecount + "pagecount-----------------------");
            } else {
                pagecount = 0;
            }
            cursor2.close();

            exec.close();
            return pagecount + "";
        } catch (Exception e) {
            Logger.log(this, "e:" + e.toString());
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
            if (exec != null) {
                exec.close();
            }
            return "0";
        }
    }
}
