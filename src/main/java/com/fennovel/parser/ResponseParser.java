/*
 * Reads an upload reply as UTF-8 XML with a pull parser and returns a map that holds at most the
 * filepath attribute.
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
 * 上传结果
 * xml解析: the filepath attribute of the reply's element that carries one.
 */
public class ResponseParser {
	public static Map parse(InputStream inputStream)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		Map result = new HashMap();
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			// Only the first start tag with a filepath counts. If none has one, the map comes back
			// empty.
			if (eventType == XmlPullParser.START_TAG && parser.getAttributeValue(null, "filepath") != null) {
				result.put("filepath", parser.getAttributeValue(null, "filepath"));
				break;
			}
		}
		return result;
	}
}
