/*
 * Thin helpers around the company employee directory. Syncing fetches company info and then runs a
 * non-forced directory sync. Removal clears the company id held in Global and deletes that
 * company's rows. The colleague check compares a stored company_id with the one held in Global.
 */
package com.fennovel.download;

import android.database.Cursor;

import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;

public class EmployeeManager {


	public static void syncEmployees(Global global) {
		ApiClient.fetchCompanyInfo(global);
		// Passing false lets syncEmployeeInfo take the incremental path when a directory already
		// exists.
		EmployeeSync.syncEmployeeInfo(global, false);
	}

	public static void deleteCompanyEmployees(Global global, String companyId) {
		// Cleared before the delete, so later isSameCompany checks compare against an empty id
		// rather than the deleted company's.
		global.setCompanyId("");
		StringBuffer delete = new StringBuffer("delete from employeeinfo where company_id=");
		delete.append(companyId);
		SqlExecutor db = new SqlExecutor(global, global.getUserId());
		db.execute(delete.toString());
	}

	public static void saveUserId(Global global, String cName) {
		// save to RAM
		global.setCName(cName);
	}

	/**
	 * 判断我是否跟对方是同一家公司的同事
	 * 
	 * @param uid
	 *            对方的UID
	 */
	public static boolean isSameCompany(Global global, String uid) { // 获得公司id
			StringBuffer companyIdSql = new StringBuffer("select `company_id` from employeeinfo where uid=");
			companyIdSql.append(uid);
			SqlExecutor db = new SqlExecutor(global, global.getUserId());
			Cursor cursor = db.query(companyIdSql.toString(), new String[0]);
			try {
				// Gives false when the uid has no employeeinfo row or when its company differs
				// from the one in Global.
				if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("company_id")).equals(global.getCompanyId())) {
					// 公司相同
					return true;
				}
				return false;
			} finally {
				cursor.close();
			}

	}

}
