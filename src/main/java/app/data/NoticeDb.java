/*
 * Base data-access class over DatabaseHelper that the caches and AreaDao extend. query opens a
 * readable database and returns a cursor already on its first row. markRead and markDealt run
 * UPDATE statements on the notice table through a SqlExecutor bound to the current user id. Values
 * are escaped with DatabaseUtils.sqlEscapeString before they go into the SQL text.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.data2.DatabaseHelper;

import util.Logger;

import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

/**
 * 
 * 通知中心的采用单例模式的数据访问层。
 *
 */
public class NoticeDb extends DatabaseHelper {

	public NoticeDb(Context context) {
		super(context);
	}
	private static final String[] contactColumns = { "display_name", "data1",
    "photo_id", "contact_id"};
	static NoticeDb instance = null;

	public static NoticeDb getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeDb(context);
		}
		return instance;
	}

/**
 * Synchronized so that queries through the same instance run one at a time. Arguments follow
 * SQLiteDatabase.query order: table, columns, selection, selectionArgs, groupBy, having, orderBy,
 * limit. On an exception the error is printed, the database is closed and null is returned. On
 * success the database stays open for the cursor, and the caller closes the cursor.
 */
public synchronized Cursor query(String s, String as[], String s1,
        String as1[], String s2, String s3, String s4, String s5) {
    Cursor cursor = null;
    SQLiteDatabase sqliteDatabase = openReadableDb();

    try {
        cursor = sqliteDatabase.query(s, as, s1, as1, s2, s3, s4, s5);
        // Positioning on the first row here is what lets callers read rows with a do-while loop
        // straight away.
        cursor.moveToFirst();
    } catch (Exception exception) {
        System.out.println(exception.toString());
    } finally {
        try {
            if (cursor == null) {
                sqliteDatabase.close();
            }
        } catch (Exception e2) {
        }// 关闭数据库
    }
    return cursor;
}
public void markRead(String status, String id) {
	// 更新指定通知的已读状态
	Global app = ((Global) (context.getApplicationContext()));
	// Each call opens its own executor and closes it after the single statement.
	SqlExecutor executor = new SqlExecutor(app, app.getUserId());
	String markReaded = "update notice  set readed="
			+ DatabaseUtils.sqlEscapeString(status) + " where id="
			+ DatabaseUtils.sqlEscapeString(id) + ";";
	Logger.log(this, markReaded);
	executor.execute(markReaded);
	executor.close();
}

public void markDealt(String status, String id) {
	// 更新指定通知的处理状态
	Global app = ((Global) (context.getApplicationContext()));
	SqlExecutor executor = new SqlExecutor(app, app.getUserId());
	String markDealted = "update notice  set isdeal="
			+ DatabaseUtils.sqlEscapeString(status) + " where id="
			+ DatabaseUtils.sqlEscapeString(id) + ";";
	Logger.log(this, markDealted);
	executor.execute(markDealted);
	executor.close();
}

}
