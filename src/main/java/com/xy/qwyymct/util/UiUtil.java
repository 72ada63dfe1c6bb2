/*
 * Posts a Runnable to an activity's UI thread.
 */
package com.xy.qwyymct.util;

import android.app.Activity;

import com.xy.qwyymct.OaidCallback;

public class UiUtil {

    public static void postOnUiThread(Activity activity,String channelId, int oaid, String msg, OaidCallback oaidCallback) {
        // Runs at once if already on the UI thread, otherwise queued to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });
    }
}
