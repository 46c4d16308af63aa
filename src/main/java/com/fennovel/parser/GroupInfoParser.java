package com.fennovel.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 讨论组信息
 * xml解析: the same four attributes as GroupListParser, from the one element that carries a
 * discussiongroupid; an empty map when there is none.
 */
public class GroupInfoParser {
	public Map parseGroupInfo(InputStream inputStream)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		Map groupInfo = new HashMap();
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			if (eventType == XmlPullParser.START_TAG && parser.getAttributeValue(null, "discussiongroupid") != null) {
				groupInfo.put("discussiongroupid", parser.getAttributeValue(null, "discussiongroupid"));
				groupInfo.put("name", parser.getAttributeValue(null, "name"));
				groupInfo.put("updatetime", parser.getAttributeValue(null, "updatetime"));
				groupInfo.put("userid", parser.getAttributeValue(null, "userid"));
				break;
			}
		}
		return groupInfo;
	}
}
