// Stand-in for the device's OAID (anonymous device identifier) service: this machine has no such
// service, so every request reports "not supported" with no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public interface IdentifierListener {
        void onSupport(boolean supported, String oaid);
    }

    public static int InitSdk(Context context, boolean logEnabled, IdentifierListener listener) {
        // Always unsupported here; the real helper asks the device.
        listener.onSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
