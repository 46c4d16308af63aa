/*
 * Keeps entities in two places: an in-memory map keyed "className:id", and a per-user FinalDb
 * database named "qy" plus the current user id. save writes to the map and inserts into the
 * database, falling back to update. load reads by id and user_id from the database and caches any
 * hit. get2 reads only the map. delete loads first, so it only removes rows that exist for the
 * current user. The database name is fixed when the singleton is first built.
 */
package app.data;

import android.content.Context;
import android.database.DatabaseUtils;

import util.Logger;

import com.fennovel.cclib.Global;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import vo.Company;
import vo.User;

public class EntityStore {
	private static EntityStore instance = null;
	/**
	 * Static, and set only in the constructor, so it holds the user id from the first
	 * construction.
	 */
	private static String userId;
	private Context context;
	public Map entities;
	private FinalDb db;

	private EntityStore(Context context) {
		this.context = context;
		Logger.log(this, "数据库名字：qy"
				+ ((Global) context.getApplicationContext()).getUserId());
		userId = ((Global) context.getApplicationContext()).getUserId();
		Logger.log(this, "user_id: " + userId);
		db = FinalDb.create(context, "qy" + userId);
		entities = new HashMap();
	}

	public static EntityStore getInstance(Context context) {
		if (instance == null) {
			instance = new EntityStore(context);
		}
		return instance;
	}

	/**
	 * Builds the map key from the runtime class name and the value of a public getId() method. For
	 * example, a User with id "42" gives "vo.User:42". If getId is missing or fails, the id part
	 * becomes "null". A null argument still throws at getClass.
	 */
	private String keyOf(Object o) {
		String uniqueId = null;
		try {
			if (o == null) {
				System.out.println("空");
			}
			Method mt = o.getClass().getMethod("getId");
			uniqueId = (String) mt.invoke(o);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return o.getClass().getName() + ":" + uniqueId;
	}

	/**
	 * Memory-only lookup using the same key format as keyOf. Returns null when the entity was not
	 * saved or loaded through this instance, and never touches the database.
	 */
	public Object get2(Class class2, String id) {
		Logger.log(this, "从内存拿");
		Logger.log(this, class2.getName() + ":" + id);
		if (entities.get(class2.getName() + ":" + id) != null) {
			Logger.log(this, "成功拿到");
		}
		return entities.get(class2.getName() + ":" + id);

	}

	public void clear() {
		Logger.log(this, "清空数据'");
		entities.clear();
	}

	/**
	 * Deletes every Company row flagged is_in_company=1 except the one whose cd_company_id equals
	 * id.
	 */
	public void deleteOtherCompanies(String id) {
		List companies = db.findAllByWhere(Company.class, "is_in_company=1");

		for (int i = 0; i < companies.size(); i++) {
			Company company = (Company) companies.get(i);
			if (!company.getCd_company_id().equals(id)) {
				db.delete(company);
			}
		}
	}

	/**
	 * Each element must be a Map with a "uid" entry. Only rows with that id that are marked
	 * is_friend=0 are deleted.
	 */
	public void deleteFriends(List list) {
		for (int i = 0; i < list.size(); i++) {
			Map mp = (Map) list.get(i);
			String uid = mp.get("uid").toString();
			Logger.log(this, "开始执行：" + uid);
			db.deleteByWhere(User.class, "id=" + DatabaseUtils.sqlEscapeString(uid) + " and is_friend=0");
		}
	}

	// 从数据库中加载一个对象
	public Object load(Class class2, String id) {
		Logger.log(this, "从数据库拿");
		Object entity = null;
		try {
			List result = db.findAllByWhere(class2, "id = "
					+ DatabaseUtils.sqlEscapeString(id)
					+ " and user_id = "
					+ DatabaseUtils.sqlEscapeString(((Global) context.getApplicationContext()).getUserId()));
			// An empty result makes get(0) throw, and the catch turns that into a null return, so
			// callers cannot tell "not found" apart from a database error.
			entity = result.get(0);
		} catch (Exception e) {
			entity = null;
		}
		if (entity != null) {
			entities.put(keyOf(entity), entity);
		}
		return entity;
	}

	public void dropTables() {
		db.findDbModelBySQL("DROP TABLE if exists  vo_User;");
		db.findDbModelBySQL("DROP TABLE if exists  vo_Company;");
	}

	/**
	 * Goes through load so the map key comes from the stored object. When no row exists for the
	 * current user, the in-memory entry is left alone as well.
	 */
	public void delete(Class class2, String id) {
		Logger.log(this, "删除");
		Object entity = load(class2, id);
		if (entity == null) {
			return;
		}
		Logger.log(this, "删除：" + class2.getName() + ":" + id);
		entities.remove(keyOf(entity));
		db.delete(entity);
	}

	// 添加一个对象
	public void save(Object entity) {
		if (entity == null) {
			return;
		}
		Logger.log(this, "加入内存");
		entities.put(keyOf(entity), entity);
		try {
			Logger.log(this, "加入数据库");
			// The insert is tried first and update only if it throws; a failure of update is
			// swallowed, in which case only the in-memory copy has changed.
			db.save(entity);
		} catch (Exception e2) {
			try {
				db.update(entity);
			} catch (Exception e) {

			}
		}

	}
}
