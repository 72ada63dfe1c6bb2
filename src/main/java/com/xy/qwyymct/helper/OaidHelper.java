/*
 * Starts the identifier SDK through MdidSdkHelper.InitSdk and relays the result it reports in
 * onSupport to the callback given at construction.
 */
package com.xy.qwyymct.helper;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.xy.qwyymct.OaidCallback;

/**
 * Asks the device's identifier service for the OAID and hands it to the listener; a device
 * without the service hands on an empty string.
 */
public class OaidHelper {
    private final OaidCallback listener;

    public OaidHelper(OaidCallback listener) {
        this.listener = listener;
    }

    public void requestOaid(Context context) {
        // InitSdk's return code is only logged; the OAID reaches the listener only through
        // onSupport.
        int code = MdidSdkHelper.InitSdk(context, false, new MdidSdkHelper.IdentifierListener() {
            @Override
            public void onSupport(boolean supported, String oaid) {
                if (listener != null) {
                    // An unsupported device and a null OAID both give an empty string, so the
                    // callback never receives null; a null listener drops the result.
                    listener.onOaidReceived(supported && oaid != null ? oaid : "");
                }
            }
        });
        Log.i("OAID", "InitSdk: " + code);
    }
}
