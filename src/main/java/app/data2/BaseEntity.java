/*
 * Base class for entities that persist themselves to SQLite by reflection: each save variant
 * copies the declared fields, from the second onward, into ContentValues keyed by field name with
 * the field's string value, then inserts or replaces a row. The instance save opens and closes the
 * shared helper connection itself, while the static variants use a caller-supplied database and
 * leave it open. update writes parallel key and value arrays to the matching rows.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import util.Logger;

import java.lang.reflect.Field;

/**
 * 应用程序的基础Entity类
 *
 */
public abstract class BaseEntity {
	
    public DatabaseHelper dbHelper=null;

	public abstract BaseEntity getEntity(String id);

	public void delete(){
		
	}

	/**
	 * insert or replace
	 *
	 */
	public void save(BaseEntity o, String tablename, Context c) {
		// Field names must match the table's column names. The loop below starts at index 1, so a
		// subclass's first declared field never reaches the table, and from[1] needs at least two
		// declared fields or it throws ArrayIndexOutOfBoundsException.
		Field[] from = o.getClass().getDeclaredFields();
		SQLiteDatabase db = DatabaseHelper.getInstance(c).openWritableDb();
		// The helper's connection is shared: this reference keeps close() below from closing it
		// under another thread.
		db.acquireReference();

		ContentValues to = new ContentValues();
		System.out.println(from[1].getName());
		for (int i = 1; i < from.length; i++) {
			try {
				// A null field makes toString throw NullPointerException, and a single space is
				// stored instead; a field the reflection call cannot read is left out of the row.
				to.put(from[i].getName(), from[i].get(o).toString());

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				to.put(from[i].getName(), " ");
			}

		}
		// Replace inserts, or overwrites the row whose unique key conflicts; any failure is
		// logged, and the reference this method took on the connection is released.
		try {
			db.replaceOrThrow(tablename, null, to);
		} catch (Exception e) {
			Logger.log(this, e.toString());
		} finally {
			try {
				db.close();
				db = null;
			} catch (Exception e) {

			}
		}
	}

	
	/**
	 * 	insert into db
	 *
	 */
	public static void save(SQLiteDatabase db,BaseEntity o, String tablename, Context c) {
		Field[] from = o.getClass().getDeclaredFields();
		
		ContentValues to = new ContentValues();
		System.out.println(from[1].getName());
		for (int i = 1; i < from.length; i++) {
			try {
				to.put(from[i].getName(), from[i].get(o).toString());

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				to.put(from[i].getName(), " ");
			}
		}
		try {
			// The caller owns db, so it is neither opened nor closed here; a row whose unique key
			// already exists makes insertOrThrow fail, which is only logged, and the old row
			// stays.
			db.insertOrThrow(tablename, null, to);
			} catch (Exception e) {
			Logger.log(o, e.toString());
		}
	}

	
	/**
	 * db replace
	 *
	 */
	public static void save_replace(SQLiteDatabase db,BaseEntity o, String tablename, Context c) {
		Field[] from = o.getClass().getDeclaredFields();
		
		ContentValues to = new ContentValues();
		System.out.println(from[1].getName());
		for (int i = 1; i < from.length; i++) {
			try {
				to.put(from[i].getName(), from[i].get(o).toString());

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				to.put(from[i].getName(), " ");
			}
		}
		try {
			// On a key conflict the old row is replaced by this one, unlike the insert variant
			// above.
			db.replaceOrThrow(tablename, null, to);
			} catch (Exception e) {
			Logger.log(o, e.toString());
		}
	}

	
	public void update(String[] key,String[] value,String whereClause,String[] whereArgs,String tablename, Context c){
		SQLiteDatabase db = DatabaseHelper.getInstance(c).openWritableDb();
		db.acquireReference();
		ContentValues to = new ContentValues();
		// key and value are parallel arrays, so value needs at least key.length entries; each
		// value is stored as text.
		for (int i = 0; i < key.length; i++) {
				to.put(key[i], value[i]);
		}
		try {
			// Only the given columns of rows matched by whereClause change, and matching no row is
			// not an error.
			db.update(tablename, to, whereClause, whereArgs);
		} catch (Exception e) {
			Logger.log(this, e.toString());
		} finally {
			db.close();
		}
	}
	abstract public String getid();
	
	/*
	* 向数据库添加Entity
	*/
	abstract public void add2Entity(String tablename,BaseEntity e);
}
