/*
 * Formats the current time, shifted by whole days, as yyyy-MM-dd HH:mm.
 */
package com.fennovel.cc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	static String DATE_PATTERN = "yyyy-MM-dd HH:mm";
	
	
	/**
	 * 得到特定模式的日期前后
	 * @param num 0为今天，-1为昨天，1为明天
	 */
	public static String getDateOffset(int num){
		
		Calendar  calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, num);
		SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 19-character yyyy-MM-dd HH:mm:ss text is cut to its first 16 characters, dropping
		// the seconds; num -1 gives the same clock time one day earlier.
		return format.format(calendar.getTime()).substring(0, 16);
	}
}
