/*
 * Stand-in for the Baidu mobile statistics SDK (not on Maven Central), under the obfuscated name
 * its callers (BaseActivity, BaseNetworkActivity, WelcomeActivity) use: an analytics service, so
 * every call does nothing. a(int) session timeout, a(Context, int) switch-on, a(Context) resume,
 * b(Context) pause.
 */
package com.baidu.a;

import android.content.Context;

public class b_2 {
	public static void a(int sessionTimeout) {
	}

	public static void a(Context context, int flags) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
