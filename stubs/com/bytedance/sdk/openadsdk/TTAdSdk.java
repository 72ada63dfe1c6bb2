// Stand-in for the ad service: SDK entry point. init keeps the config, start reports the
// outcome on the main thread, getAdManager returns the one placeholder manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void fail(int code, String message);

        void success();
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Succeeds once init has stored a config; without one it fails like an unready SDK. */
    public static void start(final Callback callback) {
        if (callback == null) {
            return;
        }
        final boolean initialised = config != null;
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    callback.success();
                } else {
                    callback.fail(4000, "TTAdSdk.init was not called");
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
