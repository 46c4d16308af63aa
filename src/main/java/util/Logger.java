/*
 * Static helpers shared across the app. URL and storage path fields are built once, when the class
 * loads. Login and location values are kept in plain static fields. The validation methods wrap
 * single regex or length checks, and many are aliases of one another. The bitmap helpers round
 * corners and save JPEGs.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import com.fennovel.cclib.AppContext;
import com.fennovel.cclib.AppLog;
import com.fennovel.cclib.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 日志与通用工具：接口根地址、缓存路径、定位结果、输入校验、图片保存。
 */
public class Logger {
	// m.php 接口根地址（与 ServerConfig.importTxlUrl 同一主机），正式/测试由 AppLog.uploadEnabled 决定
	public static String baseUrl = AppLog.uploadEnabled ? "http://m.portal.example/m.php/" : "http://mtest.portal.example/m.php/";
	/**
	 * These copy baseUrl when the class loads; assigning baseUrl later does not change them.
	 */
	public static String apiUrl = baseUrl;
	public static String serverUrl = baseUrl;
	public static String uploadUrl = baseUrl + "upload";
	public static String agreementUrl = baseUrl + "nocheck/agreement";

	/**
	 * External storage is read once, at class load, and every path below builds on it.
	 */
	static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/qy/";
	public static String cachePath = rootPath + "cache/";
	public static String imageCachePath = cachePath;
	public static String cacheDir = cachePath;
	public static String headImagePath = rootPath + "head.jpg";
	public static String uploadImagePath = rootPath + "upload.jpg";

	// 注册返回的用户id
	public static String uid;
	public static boolean notifyEnabled = true;
	// 最近一次定位结果
	public static double latitude;
	public static double longitude;

	// 缓存的用户、企业资料超过这个时长即重新获取
	static final long MAX_AGE = 30 * 60 * 1000L;

	/**
	 * ILLEGAL matches a string that holds any of ' " < > \ & % ;. SPECIAL adds ` ~ ! @ # $ ^ * = |
	 * { } [ ]. SYMBOL is one punctuation, symbol or whitespace character.
	 */
	static final String ILLEGAL = ".*['\"<>\\\\&%;].*";
	static final String SPECIAL = ".*['\"<>\\\\&%;`~!@#$^*=|{}\\[\\]].*";
	static final String SYMBOL = "[\\p{P}\\p{S}\\s]";

	public static void log(Object tag, String msg) {
		if (AppContext.logEnabled) {
			// A String tag is used as it is; any other object gives its simple class name. A null
			// msg is logged as "null".
			Log.i(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
		}
	}

	public static void log(Object msg) {
		log("Logger", String.valueOf(msg));
	}

	public static String getToken(Context context) {
		return ((Global) context.getApplicationContext()).getTokenKey();
	}

	public static String getUserId(Context context) {
		return ((Global) context.getApplicationContext()).getUserId();
	}

	public static Date currentTime() {
		return new Date();
	}

	public static boolean isOutdated(Date date) {
		// A null date counts as outdated. A date 31 minutes old gives 1,860,000 ms, which is over
		// 1,800,000, so the method returns true.
		return date == null || System.currentTimeMillis() - date.getTime() > MAX_AGE;
	}

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			// If encoding fails, the input is returned unencoded.
			return s;
		}
	}

	public static String formatText(String s) {
		return s == null ? "" : s.trim();
	}

	public static Bitmap toBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 圆角处理 */
	public static Bitmap processBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the source pixels only where the rounded rectangle was drawn, so the
		// corners stay transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static void saveBitmap(String path, Bitmap bitmap) {
		try {
			File file = new File(path);
			// Any failure, including a path with no parent directory, is caught and only logged.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			log("Logger", "saveBitmap: " + e);
		}
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isLengthInRange(String s, int min, int max) {
		// Null fails, and both bounds are inclusive: "abc" passes for 3..5.
		return s != null && s.length() >= min && s.length() <= max;
	}

	public static boolean checkLength(String s, int min, int max) {
		return isLengthInRange(s, min, max);
	}

	public static boolean containsSpace(String s) {
		// matches() must cover the whole string, and (?s) lets the dots cross line breaks. Without
		// it, text with a newline before a space would not match.
		return s.matches("(?s).*\\s.*");
	}

	public static boolean startsWithSymbol(String s) {
		// Only the first character is tested, and an empty string returns false.
		return s.length() > 0 && s.substring(0, 1).matches(SYMBOL);
	}

	public static boolean startsWithDigit(String s) {
		return s.length() > 0 && Character.isDigit(s.charAt(0));
	}

	public static boolean startsWithIllegalChar(String s) {
		return startsWithSymbol(s);
	}

	public static boolean startsWithIllegalNameChar(String s) {
		return startsWithSymbol(s) || startsWithDigit(s);
	}

	public static boolean containsIllegalChars(String s) {
		return s.matches("(?s)" + ILLEGAL);
	}

	public static boolean containsIllegalChar(String s) {
		return containsIllegalChars(s);
	}

	public static boolean hasIllegalChars(String s) {
		return containsIllegalChars(s);
	}

	public static boolean hasSpecialChars(String s) {
		return s.matches("(?s)" + SPECIAL);
	}

	public static boolean containsIllegalNameChar(String s) {
		return hasSpecialChars(s);
	}

	public static boolean isDigitsOrSymbols(String s) {
		// Every character must be a digit or a SYMBOL character; the + makes an empty string
		// return false.
		return s.matches("(?s)(\\d|" + SYMBOL + ")+");
	}

	public static boolean isInvalidAddress(String s) {
		return isBlank(s);
	}

	public static boolean isPhoneNumber(String s) {
		// A 1 followed by exactly ten digits. A leading + or a twelfth digit fails.
		return s.matches("1\\d{10}");
	}

	public static boolean isValidPhone(String s) {
		// An optional +, then a digit, then any run of digits and hyphens.
		return s.matches("\\+?[0-9][0-9\\-]*");
	}

	public static boolean isEmail(String s) {
		return s.matches("[\\w.+\\-]+@([\\w\\-]+\\.)+[a-zA-Z]{2,}");
	}

	public static boolean hasInvalidEmailChars(String s) {
		return containsIllegalChars(s) || containsSpace(s);
	}

	public static boolean isUrl(String s) {
		// http or https in any case, dotted host labels, an optional port and a path without
		// whitespace.
		return s.matches("(?i)https?://([\\w\\-]+\\.)+[a-z]{2,}(:\\d+)?(/\\S*)?");
	}

	public static boolean isValidUrl(String s) {
		return isUrl(s);
	}

	public static boolean isDomainName(String s) {
		return s.matches("(?i)([\\w\\-]+\\.)+[a-z]{2,}");
	}

	public static boolean isValidDomain(String s) {
		return isDomainName(s);
	}

	public static boolean isValidPassword(String s) {
		// 6 to 20 characters, with no whitespace and no ILLEGAL character.
		return isLengthInRange(s, 6, 20) && !containsSpace(s) && !containsIllegalChars(s);
	}
}
