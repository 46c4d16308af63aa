/*
 * Appends the uid of every row in the local buddyinfo and employeeinfo tables to the caller's
 * list, then posts "getlist_succss" under "result" to the result handler straight from the
 * background thread. A query that throws is logged and its table skipped, so the other table can
 * still fill the list.
 */
package app.data;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

import util.Logger;

import java.util.ArrayList;

class LoadBuddyListTask extends BaseRequestTask {

    private final ArrayList<String> applist;
    private final Handler uiHandler;

    LoadBuddyListTask(ChatApiManager aApiManager, Handler aHandler, String param,
                      ArrayList<String> list, Handler resultHandler) {
        // The base gets aHandler, which ChatApiManager passes as null, so onResult sends no second
        // message; uiHandler carries the notice instead.
        super(aApiManager,  aHandler, param);
        // The list is only appended to and never cleared here, so running the task twice on one
        // list repeats each uid.
        applist = list;
        uiHandler = resultHandler;
    }

    @Override
    protected String request(String... params) {
        Global global = (Global) ChatApiManager.activity.getApplicationContext();
        SqlExecutor exec = new SqlExecutor(global, global.getUserId());
        String sql = "select uid from buddyinfo ";
        Cursor cursor =null;
        try {
            cursor = exec.query(sql, new String[0]);
        }catch (Exception e) {
            Logger.log(this, "错误："+e.toString());
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                applist.add(cursor.getString(0));
            }
        }
        if(cursor != null) {
            cursor.close();
        }
        String sql2 = "select uid from employeeinfo ";
        Cursor cursor2 =null;
        try {
            cursor2 = exec.query(sql2, new String[0]);
        }catch (Exception e) {
            Logger.log(this, "错误："+e.toString());
        }
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                applist.add(cursor2.getString(0));
            }
        }
        if(cursor2 != null) {
            cursor2.close();
        }
        exec.close();
        if (uiHandler != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", "getlist_succss");
            msg.setData(data);
            uiHandler.sendMessage(msg);
            Logger.log(this, "发送");
        }
        Logger.log(this, "下载poision listsize: "+ applist.size());
        // The null result reaches onResult, which sends nothing because neither a handler nor a
        // callback is set.
        return null;
    }
}
