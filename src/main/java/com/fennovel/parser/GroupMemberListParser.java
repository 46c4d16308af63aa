/*
 * Parses an XML stream of groupmemberlistcontact elements into a list of maps that pair a
 * discussion group id with a user id. A start tag builds the map and the matching end tag appends
 * it, so list order follows the document. With no such elements the result is an empty list.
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
 * 群组联系人列表
 * xml解析
 */
public class GroupMemberListParser {
	public static List parseGroupMemberList(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map groupmemberlist = null;
		List groupmemberlists = new ArrayList();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				if ("groupmemberlistcontact".equals(parser.getName())) {
					
					// Both keys are always put, so a missing attribute is stored as a null value.
					groupmemberlist = new HashMap();
					groupmemberlist.put("discussiongroupid",parser.getAttributeValue(null, "discussiongroupid"));
					groupmemberlist.put("userid", parser.getAttributeValue(null, "userid"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("groupmemberlistcontact".equals(parser.getName())) {
					
					// Each closed element adds its own map, so repeated members produce repeated
					// entries.
					groupmemberlists.add(groupmemberlist);
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		return groupmemberlists;
	}

}
