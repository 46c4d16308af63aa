/*
 * Reads the login reply from an XML stream into a map of tokenkey, uid and uactived. The pull loop
 * copies attributes from the login start tag and returns as soon as the login element closes.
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
 * 登陆
 * xml解析
 */
public class LoginParser {

	@SuppressWarnings({ "unchecked" })
	public static Map parseLogin(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map login = new HashMap();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				if ("login".equals(parser.getName())) {
					
					// Only attributes that are present are stored, so a failed login that lacks
					// tokenkey gives a map without that key.
					if(parser.getAttributeValue(null, "tokenkey")!=null)
						login.put("tokenkey", parser.getAttributeValue(null, "tokenkey"));
					if(parser.getAttributeValue(null, "uid")!=null)
						login.put("uid", parser.getAttributeValue(null, "uid"));
					if(parser.getAttributeValue(null, "uactived")!=null)
						login.put("uactived", parser.getAttributeValue(null, "uactived"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("login".equals(parser.getName())) {
					
					// Returning here stops reading, so nothing after the first login element is
					// parsed.
					return login;
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// This is reached only when no login end tag was met, and then the map is empty unless a
		// login start tag was read.
		return login;
	}

}
