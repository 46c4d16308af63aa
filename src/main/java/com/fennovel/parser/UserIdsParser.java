/*
 * Reads a user's profile from an XML stream into one map keyed by attribute name. The pull loop
 * walks events until END_DOCUMENT and copies up to thirteen attributes from each userids start
 * tag. Several userids elements all write into the same map, so a later one replaces values it
 * repeats and leaves the rest.
 */
package com.fennovel.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取用户个人信息
 * xml解析
 */
public class UserIdsParser {

	@SuppressWarnings({ "unchecked" })
	public static Map parseUserIds(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		// The stream is always decoded as UTF-8, whatever its declaration says.
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map userids = new HashMap();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				// Only attributes that are present are stored, so <userids uid="5" sex="1"/>
				// yields a two-key map.
				if ("userids".equals(parser.getName())) {
					
					if(parser.getAttributeValue(null, "uid")!=null)
						userids.put("uid", parser.getAttributeValue(null, "uid"));
					if(parser.getAttributeValue(null, "username")!=null)
						userids.put("username", parser.getAttributeValue(null, "username"));
					if(parser.getAttributeValue(null, "account")!=null)
						userids.put("account", parser.getAttributeValue(null, "account"));
					if(parser.getAttributeValue(null, "register_date")!=null)
						userids.put("register_date", parser.getAttributeValue(null, "register_date"));
					if(parser.getAttributeValue(null, "company_id")!=null)
						userids.put("company_id", parser.getAttributeValue(null, "company_id"));
					if(parser.getAttributeValue(null, "real_name")!=null)
						userids.put("real_name", parser.getAttributeValue(null, "real_name"));
					if(parser.getAttributeValue(null, "login_number")!=null)
						userids.put("login_number", parser.getAttributeValue(null, "login_number"));
					if(parser.getAttributeValue(null, "last_login_date")!=null)
						userids.put("last_login_date", parser.getAttributeValue(null, "last_login_date"));
					if(parser.getAttributeValue(null, "last_login_ip")!=null)
						userids.put("last_login_ip", parser.getAttributeValue(null, "last_login_ip"));
					if(parser.getAttributeValue(null, "sex")!=null)
						userids.put("sex", parser.getAttributeValue(null, "sex"));
					if(parser.getAttributeValue(null, "birthday")!=null)
						userids.put("birthday", parser.getAttributeValue(null, "birthday"));
					if(parser.getAttributeValue(null, "phone")!=null)
						userids.put("phone", parser.getAttributeValue(null, "phone"));
					if(parser.getAttributeValue(null, "pic_url")!=null)
						userids.put("pic_url", parser.getAttributeValue(null, "pic_url"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("userids".equals(parser.getName())) {
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// The map is empty when the stream has no userids element, and values are returned as the
		// raw attribute strings with no type conversion.
		return userids;
	}

}
