/*
 * Rebuilds or updates the local employeeinfo table from the server list. syncEmployeeInfo checks
 * the local table and the updatelog row to choose a start time, then fetches the list since that
 * time. It re-decodes and parses the reply, wipes the table when needed, and writes each employee
 * through saveEmployeeRecord before recording the new sync time. saveEmployeeRecord turns one map
 * into a REPLACE statement, so rows that collide on a table key are overwritten.
 */
package com.fennovel.download;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fennovel.cc.util.PinyinUtil;
import com.fennovel.cclib.ApiClient;
import com.fennovel.cclib.Global;
import com.fennovel.cclib.SqlExecutor;
import com.fennovel.parser.EmployeeListParser;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeSync {

	public static void syncEmployeeInfo(Global global, boolean allSync) {

		long originTime = 0;// 最后的同步公司通讯录时间 ，用于增量同步
		boolean exists = false;// 是否存在通讯录 true 有通讯录，false 2没有
		// Taken before the fetch, so the stored time marks the start of this sync.
		long syncTime = System.currentTimeMillis();
		String logSql = null;
		SqlExecutor db = new SqlExecutor(global, global.getUserId());
		Cursor cursor = db.query("select `uid` from employeeinfo limit 1", new String[0]);
		// 判断是不是有通讯录，如果有，就可能存在增量同步
		if (cursor.moveToNext() && !allSync) {
			exists = true;
			cursor.close();
			cursor = db.query("select * from updatelog where operationtype='employeeinfo'", new String[0]);
			// 读取最后的同步时间
			if (cursor.moveToNext()) {
				originTime = cursor.getLong(cursor.getColumnIndex("lasttime"));
				// 更新所有同步时间
				logSql = "update updatelog set lasttime=" + syncTime + " where operationtype='employeeinfo'";
				cursor.close();
			} else {
				// When there is no updatelog row yet, originTime stays 0, so the full list is
				// fetched and the table wiped; this insert creates the row for the next run.
				logSql = "insert into updatelog(lasttime,operationtype) values(" + syncTime + ",'employeeinfo');";
			}
		}
		cursor.close();
		db.close();
		

		String getListRlt = ApiClient.getEmployeeList(global, originTime);
		try {
			// Reads the response as ISO-8859-1 bytes and reinterprets them as UTF-8 to recover the
			// text, then hands the parser bytes in the platform default charset.
			byte[] utf8_bytess = new String(getListRlt.getBytes("ISO-8859-1"), "UTF-8").getBytes();
			ByteArrayInputStream stream = null;
			try {
				stream = new ByteArrayInputStream(utf8_bytess);
			} catch (Exception e) {
			}

			EmployeeListParser elp = new EmployeeListParser();
			List<HashMap<String, String>> employees;
			try {
				employees = elp.parseEmployeeList(stream);
			} catch (Exception e) {
				// A parse failure ends the sync before the table is touched, so the existing
				// directory and the stored sync time are both kept.
				return;
			}
			db = new SqlExecutor(global, global.getUserId());
			try {
				// 如果之前有通讯录，并且只是最新更新的，那么只更新，而不删除本地数据库
				if (originTime == 0 || !exists) {
					try {
						db.execute("delete from employeeinfo");
					} catch (Exception e) {
						// 忽略删除失败
					}
				}
				for (int i = 0; i < employees.size(); i++) { // 取出数据放入表
					HashMap<String, String> employee = employees.get(i);
					saveEmployeeRecord(db, employee);
				}
				// The new sync time is recorded last, after every employee in the loop has been
				// written.
				if (logSql != null) {
					db.execute(logSql);
				}
			} finally {
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将员工信息存入数据库
	static public void saveEmployeeRecord(SqlExecutor db, Map<String, String> employee) {
		// 姓名拼音
		String name_pinyin = "";
		if (employee.get("real_name") != null) {
			String real_name = employee.get("real_name").toString();
			if (!real_name.trim().equals("")) {
				// The name's pinyin is stored as an extra real_namepy column; a missing or blank
				// name, or a null conversion, gives "".
				name_pinyin = PinyinUtil.toPinyin(real_name);
				if (name_pinyin == null) {
					name_pinyin = "";
				}
			}
		}

		// This changes the caller's map, so the added key stays visible to the caller.
		employee.put("real_namepy", name_pinyin);

		StringBuffer fields = new StringBuffer("");
		StringBuffer values = new StringBuffer("");
		// 遍历map中的key
		for (Map.Entry<String, String> entry : employee.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (entry.getKey() == null) {
				continue;
			}

			if (!fields.toString().equals("")) {
				fields.append(",");
			}
			fields.append("`");
			fields.append(entry.getKey().toString().replace("`", "``"));
			fields.append("`");

			if (!values.toString().equals("")) {
				values.append(",");
			}
			values.append(DatabaseUtils.sqlEscapeString(entry.getValue().toString()));
		}

		// real_namepy is always added with a non-null value, so the column list is never empty,
		// even for an empty input map.
		StringBuffer sb = new StringBuffer("REPLACE INTO").append(" employeeinfo(").append(fields).append(") values(").append(values).append(")");

		db.execute(sb.toString());
	}

}
