/*
 * Parses an XML stream of cckf elements into a list of maps, one map per element, keyed by the
 * attribute names that element carries. The pull loop walks events until END_DOCUMENT: a cckf
 * start tag opens a fresh map, and the matching end tag appends it to the list. Elements with
 * other names are passed over, so the result is an empty list when no cckf element appears.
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
 * 获取企业联系人列表
 * xml解析
 */
public class CckfListParser {
	public static  List parseCckfList(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		// The stream is always decoded as UTF-8, whatever the XML declaration says.
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map cckf = null;
		List cckfList= new ArrayList();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				// A new map is made for each cckf element, and only attributes that are present
				// are stored, so <cckf id="7" phone="123"/> yields a map holding just id and
				// phone.
				if ("cckf".equals(parser.getName())) {
					
					cckf = new HashMap();
					if(parser.getAttributeValue(null, "id")!=null)
						cckf.put("id", parser.getAttributeValue(null, "id"));
					if(parser.getAttributeValue(null, "username")!=null)
						cckf.put("username", parser.getAttributeValue(null, "username"));
					if(parser.getAttributeValue(null, "realname")!=null)
						cckf.put("realname", parser.getAttributeValue(null, "realname"));
					if(parser.getAttributeValue(null, "company")!=null)
						cckf.put("company", parser.getAttributeValue(null, "company"));
					if(parser.getAttributeValue(null, "jobname")!=null)
						cckf.put("jobname", parser.getAttributeValue(null, "jobname"));
					if(parser.getAttributeValue(null, "phone")!=null)
						cckf.put("phone", parser.getAttributeValue(null, "phone"));
					if(parser.getAttributeValue(null, "email")!=null)
						cckf.put("email", parser.getAttributeValue(null, "email"));
					if(parser.getAttributeValue(null, "website")!=null)
						cckf.put("website", parser.getAttributeValue(null, "website"));
					if(parser.getAttributeValue(null, "address")!=null)
						cckf.put("address", parser.getAttributeValue(null, "address"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("cckf".equals(parser.getName())) {
					
					// A self-closing cckf still reaches this branch, because the pull parser
					// reports a START_TAG and then an END_TAG for it.
					cckfList.add(cckf);
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		return cckfList;
	}

}
