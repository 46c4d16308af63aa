/*
 * Turns the reply to renaming a discussion group into a map of discussiongroupid, errno and
 * message. The pull loop reads events until END_DOCUMENT and copies attributes only from
 * rename_temp_discussiongroup start tags into one map.
 */
package com.fennovel.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RenameResultParser {
	public static Map parseRenameResult(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map renamelResult = new HashMap();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				// Attributes that are missing are left out, so callers must check for each key
				// before reading it.
				if ("rename_temp_discussiongroup".equals(parser.getName())) {
					
					if(parser.getAttributeValue(null, "discussiongroupid")!=null)
						renamelResult.put("discussiongroupid", parser.getAttributeValue(null, "discussiongroupid"));
					if(parser.getAttributeValue(null, "errno")!=null)
						renamelResult.put("errno", parser.getAttributeValue(null, "errno"));
					if(parser.getAttributeValue(null, "message")!=null)
						renamelResult.put("message", parser.getAttributeValue(null, "message"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("rename_temp_discussiongroup".equals(parser.getName())) {
					
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// The map is empty if no rename_temp_discussiongroup element appeared.
		return renamelResult;
	}

}
