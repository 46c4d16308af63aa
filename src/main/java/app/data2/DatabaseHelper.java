package app.data2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库助手
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public Context context;
    public static DatabaseHelper instance = null;
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected DatabaseHelper(Context c) {
        // Opens database file "qycc" at schema version 1; onCreate and onUpgrade are empty, so
        // this helper never creates or alters a table.
        super(c, "qycc", null, 1);
        context = c;
    }

    /**
     * Keeps the first Context it is given; later calls return the same helper whatever Context
     * they pass.
     */
    public static DatabaseHelper getInstance(Context c) {
        if (instance == null)
            instance = new DatabaseHelper(c);
        return instance;
    }

    /**
     * On a failure it waits 2 seconds and tries once more, holding the monitor throughout; if
     * that second attempt also fails, its exception is thrown to the caller.
     */
    public  synchronized SQLiteDatabase openWritableDb() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

        } catch (Exception e) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // retry once after a short pause
            db = this.getWritableDatabase();
        }
        return db;
    }

    public synchronized SQLiteDatabase openReadableDb() {
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
        } catch (Exception e) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // retry once after a short pause
            db = this.getReadableDatabase();
        }
        return db;
    }
}
