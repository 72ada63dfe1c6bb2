// Stand-in for Huawei IAP: reads the return code and carrier id from a result Intent.
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

    private IapClientHelper() {
    }

    /** The int extra "returnCode"; 1 when absent or when the intent is null. */
    public static int parseRespCodeFromIntent(Intent intent) {
        if (intent == null) {
            return 1;
        }
        return intent.getIntExtra("returnCode", 1);
    }

    /** The string extra "carrierId"; null when absent or when the intent is null. */
    public static String parseCarrierIdFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("carrierId");
    }
}
