// Stand-in for Huawei IAP: the environment is always ready here; no carrier is known.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {

    public String getCarrierId() {
        return null;
    }
}
