/*
 * Splits a message XML stream into its text and a list of its f entries. The text comes from the t
 * attribute of m, and each f element adds a map of its p, c and b attributes to a shared list.
 * Both go into the result map when m closes, under msgcontents and phizlist.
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
 * 
 * 表情解析类
 * 
 */
public class MessageParser {

	@SuppressWarnings({ "unchecked" })
	public static Map parseMessage(InputStream inputStream) throws IOException, XmlPullParserException {

		Map msg = new HashMap();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		
		eventType = parser.getEventType();
		// This list is shared across the loop and collects one map per f element.
		List al_str = new ArrayList();
		String mstr = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
			if("m".equals(parser.getName())){
				// A later m with a t attribute replaces the earlier text.
				if(parser.getAttributeValue(null, "t")!=null)mstr=parser.getAttributeValue(null, "t");
			}
				
			// Only attributes that are present are stored; <f p="2"/> becomes a map holding only
			// p.
			if ("f".equals(parser.getName())) {
					Map map = new HashMap();
					
					if(parser.getAttributeValue(null, "p") != null)map.put("p", parser.getAttributeValue(null, "p"));
					if(parser.getAttributeValue(null, "c") != null)map.put("c", parser.getAttributeValue(null, "c"));
					if(parser.getAttributeValue(null, "b") != null)map.put("b", parser.getAttributeValue(null, "b"));
					
					al_str.add(map); 		
				}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("m".equals(parser.getName())) {
					// If no m element closes, the result map stays empty and any parsed f entries
					// are not returned.
					msg.put("msgcontents", mstr);
					msg.put("phizlist", al_str);
				}
				break;
			//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		return msg;
	}

}
