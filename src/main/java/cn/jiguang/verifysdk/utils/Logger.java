/*
 * Static pass-throughs to android.util.Log at info and debug level; the private constructor blocks
 * instances.
 */
package cn.jiguang.verifysdk.utils;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
