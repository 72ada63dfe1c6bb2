/*
 * Reads the installed package's version code, returning 0 when the package lookup fails.
 */
package com.xy.qwyymct.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class AppVersion {

    private static final String logTag = "a";

    public static long getAppVersionCode(Context ctx) {
        long versionCode = 0;
        try {
            PackageInfo pi = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // API 28 added the long version code, whose upper 32 bits carry versionCodeMajor;
            // older releases only offer the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "[getAppVersionCode]-error：" + e.getMessage());
        }
        return versionCode;
    }
}
