// Stand-in for Huawei IAP: no store here; hands out the stand-in IapClient.
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
