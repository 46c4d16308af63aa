/*
 * Stand-in for the AFinal library's FinalDb (not on Maven Central), written from this project's
 * callers: an SQLite store of plain objects, one table per class (@Table name, else the class name
 * with '.' as '_'), one column per non-static field (String as TEXT, int as INTEGER, Date as
 * INTEGER milliseconds), keyed by the @Id field (or the field "id"). An int key of 0 is assigned
 * on save. A table is created when a method that is given its class first needs it.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

public class FinalDb {
	private static final Map<String, FinalDb> opened = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** The store in the app's database file of that name, opened once per file. */
	public static synchronized FinalDb create(Context context, String name) {
		File file = context.getDatabasePath(name);
		FinalDb finalDb = opened.get(file.getPath());
		if (finalDb == null || !finalDb.db.isOpen()) {
			file.getParentFile().mkdirs();
			finalDb = new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null));
			opened.put(file.getPath(), finalDb);
		}
		return finalDb;
	}

	/** Inserts the object's non-null fields; throws if its key is already taken. */
	public void save(Object entity) {
		Field id = idField(entity.getClass());
		ContentValues values = values(entity, !isAutoId(id));
		long rowId = db.insertOrThrow(table(entity.getClass()), id.getName(), values);
		if (isAutoId(id)) {
			set(id, entity, rowId);
		}
	}

	/** Writes the object's non-null fields to the row with its key. */
	public void update(Object entity) {
		Field id = idField(entity.getClass());
		db.update(table(entity.getClass()), values(entity, false), id.getName() + "=?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	/** Writes the object's non-null fields, its key aside, to the rows matching the where clause. */
	public void update(Object entity, String where) {
		db.update(table(entity.getClass()), values(entity, false), where, null);
	}

	/** Deletes the row with the object's key. */
	public void delete(Object entity) {
		Field id = idField(entity.getClass());
		db.delete(table(entity.getClass()), id.getName() + "=?",
				new String[] { String.valueOf(get(id, entity)) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.delete(table(clazz), where, null);
	}

	/** The objects of the rows matching the where clause. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int column = cursor.getColumnIndex(field.getName());
					if (column < 0 || cursor.isNull(column)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						set(field, entity, cursor.getInt(column));
					} else if (type == Date.class) {
						set(field, entity, new Date(cursor.getLong(column)));
					} else {
						set(field, entity, cursor.getString(column));
					}
				}
				result.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	/** Runs any SQL; returns its first row, or null when it gives none. */
	public DbModel findDbModelBySQL(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			return cursor.moveToFirst() ? new DbModel(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/** The class's table name, after creating the table if it is missing. */
	private String table(Class<?> clazz) {
		Table annotation = clazz.getAnnotation(Table.class);
		String name = annotation != null ? annotation.name() : clazz.getName().replace('.', '_');
		Field id = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		sql.append(id.getName()).append(isAutoId(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		for (Field field : fields(clazz)) {
			if (!field.equals(id)) {
				sql.append(", ").append(field.getName()).append(
						field.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field field : fields(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
			if (field.getName().equals("id")) {
				named = field;
			}
		}
		if (named == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Id or id field");
		}
		return named;
	}

	private static boolean isAutoId(Field id) {
		return id.getType() == int.class || id.getType() == Integer.class;
	}

	private static ContentValues values(Object entity, boolean withId) {
		Field id = idField(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = get(field, entity);
			if (value == null || (!withId && field.equals(id))) {
				continue;
			}
			if (value instanceof Date) {
				values.put(field.getName(), ((Date) value).getTime());
			} else if (value instanceof Integer) {
				values.put(field.getName(), (Integer) value);
			} else {
				values.put(field.getName(), value.toString());
			}
		}
		return values;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
				value = ((Long) value).intValue();
			}
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
