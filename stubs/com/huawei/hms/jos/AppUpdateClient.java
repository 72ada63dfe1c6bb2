// Stand-in for Huawei JOS app update: no app store here, so there is never an update;
// the check reports status 3 (no update) and the update dialog shows nothing.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int STATUS_NO_UPDATE = 3;

    AppUpdateClient() {
    }

    /**
     * Calls back before returning, unlike HMS, which answers later after asking the store.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        intent.putExtra("status", STATUS_NO_UPDATE);
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // Nothing to show: there is never an update here.
    }
}
