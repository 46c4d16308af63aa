package com.fennovel.cc.util;

import android.content.Context;

/**
 * Held by ChatApiManager; nothing reads it.
 */
public class DbUtil {

    public DbUtil(Context context) {
    }
}
