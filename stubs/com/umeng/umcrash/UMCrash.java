// Stand-in for Umeng's crash reporting (UMCrash of com.umeng.umsdk:apm, which the build leaves out):
// under Robolectric the real one's crash SDK keeps starting shell processes (a root check) without
// closing them, until the JVM runs out of file descriptors. No crash server here: this keeps the
// settings the app and UMConfigure hand it and reports nothing.
package com.umeng.umcrash;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UMCrash {
    private static Bundle config = new Bundle();

    public static void initConfig(Bundle params) {
        config = new Bundle(params);
    }

    /** UMConfigure.init calls this by reflection with the app key and channel. */
    public static void init(Context context, String appKey, String channel) {
        Log.i("UMCrash", "crash reporting for " + appKey + " on " + channel + ", settings " + config);
    }
}
