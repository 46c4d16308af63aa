/*
 * Turns the reply to removing a member from a discussion group into a map of discussiongroupid,
 * errno and message. The pull loop reads events until END_DOCUMENT and copies attributes only from
 * delmember_temp_discussiongroup start tags into one shared map.
 */
package com.fennovel.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DelMemberResultParser {
	@SuppressWarnings({ "unchecked" })
	public static Map parseDelMemberResult(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map delmemberResult = new HashMap();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				// Only attributes that are present are stored, so a reply with just errno gives a
				// one-key map.
				if ("delmember_temp_discussiongroup".equals(parser.getName())) {
					
					if(parser.getAttributeValue(null, "discussiongroupid")!=null)
						delmemberResult.put("discussiongroupid", parser.getAttributeValue(null, "discussiongroupid"));
					if(parser.getAttributeValue(null, "errno")!=null)
						delmemberResult.put("errno", parser.getAttributeValue(null, "errno"));
					if(parser.getAttributeValue(null, "message")!=null)
						delmemberResult.put("message", parser.getAttributeValue(null, "message"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("delmember_temp_discussiongroup".equals(parser.getName())) {
					
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// The map is empty when no delmember_temp_discussiongroup element was seen.
		return delmemberResult;
	}

}
