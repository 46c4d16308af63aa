/*
 * Parses an XML stream of grouplistcontact elements into a list of maps, one per group. A start
 * tag makes a map of four attributes, and the matching end tag appends it. Other elements are
 * ignored, so a stream with no grouplistcontact gives an empty list.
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
 * 群组列表
 * xml解析
 */
public class GroupListParser {
	public static List parseGroupList(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map grouplists = null;
		List groupList = new ArrayList();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:

				if ("grouplistcontact".equals(parser.getName())) {

					// All four keys are always put, so a missing attribute shows up as a null
					// value rather than an absent key.
					grouplists =new HashMap();
					grouplists.put("discussiongroupid",parser.getAttributeValue(null, "discussiongroupid"));
					grouplists.put("name", parser.getAttributeValue(null, "name"));
					grouplists.put("updatetime",parser.getAttributeValue(null, "updatetime"));
					grouplists.put("userid",parser.getAttributeValue(null, "userid"));
				}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("grouplistcontact".equals(parser.getName())) {

					// A self-closing element still arrives here, since the pull parser reports
					// both a start and an end tag for it.
					groupList.add(grouplists);
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		return groupList;
	}

}
