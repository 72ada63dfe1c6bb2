// Stand-in for Huawei Account Kit: a signed-in account (open id and display name).
package com.huawei.hms.support.account.result;

public class AuthAccount {

    private final String openId;
    private final String displayName;

    /** Public so tests can build an account for AccountAuthManager.setSignedInAccount. */
    public AuthAccount(String openId, String displayName) {
        this.openId = openId;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
