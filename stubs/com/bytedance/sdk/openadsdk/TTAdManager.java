// Stand-in for the ad service: the manager returned by TTAdSdk.getAdManager(); it hands out
// TTAdNative loaders that fill requests with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    /** The context is used to build the placeholder express ad views. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
