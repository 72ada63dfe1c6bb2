/*
 * Schedules a Runnable through Activity.runOnUiThread, which runs it at once when the caller is
 * already on the UI thread.
 */
package com.xy.qwyymct.util;

import android.app.Activity;

import com.xy.qwyymct.ResponseCallback;

public class UiThreadUtil {
    public static void runOnUiThread(Activity activity, String channelId, int code, String userId, ResponseCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
