/*
 * Routes log lines to Android's log and appends lines to named files, all gated by
 * AppContext.logEnabled.
 */
package com.fennovel.cclib;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Log switches and the debug log files (UDPsend.log, UDPrecv.log, relogin.log, ...).
 */
public class AppLog {
	// true: 正式服务器；false: 测试服务器（ServerConfig 按此选择主机）
	public static boolean uploadEnabled = false;
	// true: Global 安装 CrashHandler
	public static boolean traceEnabled = true;

	public static void log(String tag, String msg) {
		if (AppContext.logEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (AppContext.logEnabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 追加一行到日志文件；context 为 null 时写到外部存储的 qy/log 下。从不抛出。
	 */
	public static void writeLog(Context context, String fileName, String title, String text) {
		if (!AppContext.logEnabled) {
			return;
		}
		try {
			// With a context the files go to the app's private files directory under "log".
			File dir = context != null ? new File(context.getFilesDir(), "log")
					: new File(Environment.getExternalStorageDirectory(), "qy/log");
			dir.mkdirs();
			FileWriter writer = new FileWriter(new File(dir, fileName), true);
			try {
				// Each call writes one line ended by CRLF; the writer is closed even if the write
				// fails.
				writer.write(title + text + "\r\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// Failures are only reported to the Android log.
			Log.w("AppLog", fileName + ": " + e);
		}
	}

	/**
	 * Same as writeLog under another name.
	 */
	public static void writeToFile(Context context, String fileName, String title, String text) {
		writeLog(context, fileName, title, text);
	}
}
