/*
 * Reads the attributes of a companyinfo element from an XML stream into one flat map. The pull
 * loop visits each event until END_DOCUMENT, but only companyinfo start tags add data. Every
 * companyinfo element writes into the same map, so when there are several, a later element
 * replaces the values it repeats and keeps earlier keys it lacks.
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
 * 企业信息列表
 * xml解析
 */
public class CompanyInfoParser {
	@SuppressWarnings({ "unchecked" })
	public static Map parseCompanyInfo(InputStream inputStream)
			throws IOException, XmlPullParserException {
		//标签
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");

		int eventType;
		//对象
		Map companyInfo = new HashMap();
		eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			//文档开始
			case XmlPullParser.START_DOCUMENT:
				

				break;
				//XML标签开始
			case XmlPullParser.START_TAG:
				
				// Attributes that are absent are left out of the map rather than stored as null.
				if ("companyinfo".equals(parser.getName())) {
					
					if(parser.getAttributeValue(null, "cid")!=null)
						companyInfo.put("cid", parser.getAttributeValue(null, "cid"));
					if(parser.getAttributeValue(null, "cname")!=null)
						companyInfo.put("cname", parser.getAttributeValue(null, "cname"));
					if(parser.getAttributeValue(null, "province_name")!=null)
						companyInfo.put("province_name", parser.getAttributeValue(null, "province_name"));
					if(parser.getAttributeValue(null, "country_name")!=null)
						companyInfo.put("country_name", parser.getAttributeValue(null, "country_name"));
					if(parser.getAttributeValue(null, "owner_id")!=null)
						companyInfo.put("owner_id", parser.getAttributeValue(null, "owner_id"));
									}
				break;
				//XML标签结束
			case XmlPullParser.END_TAG:
				if ("companyinfo".equals(parser.getName())) {
					
					
				}
				break;
				//文档结束
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			eventType = parser.next();
		}
		// The map is empty when the stream has no companyinfo element.
		return companyInfo;
	}

}
