package com.fennovel.cc.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Toneless lower-case pinyin of a name, for the real_namepy columns (search and order); other
 * characters stay as they are. null if the conversion fails.
 */
public class PinyinUtil {
	public static String toPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		try {
			for (char c : text.toCharArray()) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
				sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c).toLowerCase());
			}
		} catch (Exception e) {
			return null;
		}
		return sb.toString();
	}
}
