// Stand-in for the ByteDance common logger (com.ss.android.medialib.common.LogUtil), not served by any registry: writes to android.util.Log.
package com.ss.android.medialib.common;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {}
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void log(int level, String tag, String msg) { Log.println(level, tag, String.valueOf(msg)); }
}
