/*
 * Builds a contact list from an XML stream of employeelist elements, one map of attributes per
 * employee. On each employeelist start tag a fresh map is filled; on the matching end tag it is
 * added to the list, but only if its state is set and is not "3". The result keeps document order,
 * and it is an empty list when nothing qualifies.
 */
package com.fennovel.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通讯录
 * xml解析
 */
public class EmployeeListParser {

	public static List parseEmployeeList(InputStream inputStream)
			throws IOException, XmlPullParserException {
		// The list holds the kept employee maps in the order their elements close.
		List employeeList = new ArrayList();
		//对象
		Map employeelist = new HashMap();
		XmlPullParser parser = Xml.newPullParser();
		// The stream is always decoded as UTF-8.
		parser.setInput(inputStream, "UTF-8");

		int eventType;

		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:

				break;
			//XML标签开始
			case XmlPullParser.START_TAG:
				if ("employeelist".equals(parser.getName())) {

					// A fresh map per element stops one employee's attributes from leaking into
					// the next.
					employeelist = new HashMap();
					// uid is stored even when the attribute is missing, so the key is always
					// present, possibly with a null value; every later field is stored only when
					// present.
					employeelist.put("uid", parser.getAttributeValue(null, "uid"));
					if (parser.getAttributeValue(null, "real_name") != null)
						employeelist.put("real_name", parser.getAttributeValue(null, "real_name"));
					// The attribute is read under the spelling uesername and stored under the key
					// username.
					if (parser.getAttributeValue(null, "uesername") != null)
						employeelist.put("username", parser.getAttributeValue(null, "uesername"));
					if (parser.getAttributeValue(null, "join_date") != null)
						employeelist.put("join_date", parser.getAttributeValue(null, "join_date"));
					if (parser.getAttributeValue(null, "email") != null)
						employeelist.put("email", parser.getAttributeValue(null, "email"));
					if (parser.getAttributeValue(null, "department_id") != null)
						employeelist.put("department_id", parser.getAttributeValue(null,
								"department_id"));
					if (parser.getAttributeValue(null, "company_id") != null)
						employeelist.put("company_id", parser.getAttributeValue(null, "company_id"));
					if (parser.getAttributeValue(null, "company_name") != null)
						employeelist.put("company_name", parser.getAttributeValue(null, "company_name"));
					if (parser.getAttributeValue(null, "state") != null)
						employeelist.put("state", parser.getAttributeValue(null, "state"));
					if (parser.getAttributeValue(null, "employee_id") != null)
						employeelist.put("employee_id", parser.getAttributeValue(null, "employee_id"));
					if (parser.getAttributeValue(null, "number") != null)
						employeelist.put("number", parser.getAttributeValue(null, "number"));
					if (parser.getAttributeValue(null, "id_number") != null)
						employeelist.put("id_number", parser.getAttributeValue(null, "id_number"));
					if (parser.getAttributeValue(null, "department_name") != null)
						employeelist.put("department_name", parser.getAttributeValue(null,
								"department_name"));
					if (parser.getAttributeValue(null, "jobs_name") != null)
						employeelist.put("jobs_name", parser.getAttributeValue(null, "jobs_name"));
					if (parser.getAttributeValue(null, "jobs_id") != null)
						employeelist.put("jobs_id", parser.getAttributeValue(null, "jobs_id"));
					if (parser.getAttributeValue(null, "sex") != null)
						employeelist.put("sex", parser.getAttributeValue(null, "sex"));
					if (parser.getAttributeValue(null, "birthday") != null)
						employeelist.put("birthday", parser.getAttributeValue(null, "birthday"));
					if (parser.getAttributeValue(null, "country") != null)
						employeelist.put("country", parser.getAttributeValue(null, "country"));
					if (parser.getAttributeValue(null, "country_id") != null)
						employeelist.put("country_id", parser.getAttributeValue(null, "country_id"));
					if (parser.getAttributeValue(null, "province") != null)
						employeelist.put("province", parser.getAttributeValue(null, "province"));
					if (parser.getAttributeValue(null, "province_id") != null)
						employeelist.put("province_id", parser.getAttributeValue(null,
								"province_id"));
					if (parser.getAttributeValue(null, "city") != null)
						employeelist.put("city", parser.getAttributeValue(null, "city"));
					if (parser.getAttributeValue(null, "city_id") != null)
						employeelist.put("city_id", parser.getAttributeValue(null, "city_id"));
					if (parser.getAttributeValue(null, "phone") != null)
						employeelist.put("phone", parser.getAttributeValue(null, "phone"));
					// The attribute and its key both use the spelling adders.
					if (parser.getAttributeValue(null, "adders") != null)
						employeelist.put("adders", parser.getAttributeValue(null, "adders"));
					if (parser.getAttributeValue(null, "mobile") != null)
						employeelist.put("mobile", parser.getAttributeValue(null, "mobile"));
					if (parser.getAttributeValue(null, "qq") != null)
						employeelist.put("qq", parser.getAttributeValue(null, "qq"));
					if (parser.getAttributeValue(null, "pic_url") != null)
						employeelist.put("pic_url", parser.getAttributeValue(null, "pic_url"));
					if (parser.getAttributeValue(null, "last_modified") != null)
						employeelist.put("last_modified", parser.getAttributeValue(null,
								"last_modified"));
					if (parser.getAttributeValue(null, "orderby") != null)
						employeelist.put("orderby", parser.getAttributeValue(null, "orderby"));

				}
				break;
			//XML标签结束
			case XmlPullParser.END_TAG:
				if ("employeelist".equals(parser.getName())) {
					// An employee with no state attribute is dropped, and so is one whose state is
					// "3"; for example state="1" is kept and state="3" is skipped.
					if (employeelist.get("state") != null) {
						if (!employeelist.get("state").toString().equals("3")) {
							employeeList.add(employeelist);
						}
					}
				}
				break;
			//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// Contains only employees that passed the state check.
		return employeeList;
	}

}
