/*
 * Reads typed values from SharedPreferences. The generic getter picks the typed reader from the
 * runtime type of the default value, so that type must match what was stored under the key.
 */
package com.xy.qwyymct.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static String prefsName = "kssdk_demo";


    /**
     * Reads the "share_data" file, while getPrefBoolean reads prefsName. A default of 0 reads an
     * int and returns an Integer. A null or unsupported default, such as a Double, returns null
     * without reading. A stored value of another type makes the typed getter throw
     * ClassCastException.
     */
    public static Object getPrefValue(Context ctx, String key, Object defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (long) defaultValue);
        }
        return null;
    }


    public static boolean getPrefBoolean(Context ctx, String key, boolean defaultValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

}
