package com.xy.qwyymct.util;

import android.app.Activity;

public class UiUtil {

    /**
     * runOnUiThread runs the task immediately when already on the UI thread.
     */
    public static void postOnUiThread(Activity context,String channelId, int oaid, String msg, com.xy.qwyymct.OaidCallback oaidCallback) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });
    }
}
