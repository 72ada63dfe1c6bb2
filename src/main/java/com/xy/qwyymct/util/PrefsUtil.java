package com.xy.qwyymct.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static String prefsName = "kssdk_demo";


    /**
     * Reads from "share_data", not prefsName. The runtime type of the default picks the getter,
     * and any other type, including null, returns null. A stored value of a different type makes
     * the typed getter throw ClassCastException.
     */
    public static Object getPrefValue(Context ctx, String name, Object value) {
        SharedPreferences prefs = ctx.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (value instanceof String) {
            return prefs.getString(name, (String) value);
        } else if (value instanceof Integer) {
            return prefs.getInt(name, (int) value);
        } else if (value instanceof Boolean) {
            return prefs.getBoolean(name, (boolean) value);
        } else if (value instanceof Float) {
            return prefs.getFloat(name, (float) value);
        } else if (value instanceof Long) {
            return prefs.getLong(name, (long) value);
        }
        return null;
    }


    /**
     * Uses the prefsName file, which is separate from the one getPrefValue reads.
     */
    public static boolean getPrefBoolean(Context ctx, String name, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(name, value);
    }

}
