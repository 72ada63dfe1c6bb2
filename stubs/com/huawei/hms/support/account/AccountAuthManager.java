// Stand-in for Huawei Account Kit: no Huawei account here; silent sign-in always fails
// (2001, not signed in), and the sign-in screen succeeds only when a test has set an
// account with setSignedInAccount.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {

    private static final int NOT_SIGNED_IN = 2001;

    private static volatile AuthAccount signedInAccount;

    private AccountAuthManager() {
    }

    /** Test-only hook: the account the sign-in screen returns; null means none. */
    public static void setSignedInAccount(AuthAccount account) {
        signedInAccount = account;
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new LocalAuthService();
    }

    /**
     * The intent is ignored, unlike Account Kit, which reads the sign-in screen's result from it;
     * the answer is whatever setSignedInAccount last set.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        AuthAccount account = signedInAccount;
        if (account != null) {
            return Task.forResult(account);
        }
        return Task.forException(new ApiException(new Status(NOT_SIGNED_IN)));
    }

    private static class LocalAuthService implements AccountAuthService {

        @Override
        public Task<AuthAccount> silentSignIn() {
            return Task.forException(new ApiException(new Status(NOT_SIGNED_IN)));
        }

        @Override
        public Intent getSignInIntent() {
            return new Intent("com.huawei.hms.account.SIGN_IN");
        }

        @Override
        public Task<Void> signOut() {
            return Task.forResult(null);
        }
    }
}
