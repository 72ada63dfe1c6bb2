// Stand-in for Huawei IAP: no store here; the environment is always ready, purchase
// requests return a payment-screen Intent, and paid purchases exist only when a test
// sets them with setPaidPurchase. Owned purchases stay until consumed by token.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IapClient {

    private static final String PAY_ACTION = "com.huawei.hms.iap.PAY";

    // Paid, not yet consumed purchases (data and signature lists share indexes).
    private static final List<String> ownedData = new ArrayList<String>();
    private static final List<String> ownedSignatures = new ArrayList<String>();
    // The purchase the payment screen reports back; null means the user cancelled.
    private static String lastPaidData;
    private static String lastPaidSignature;

    IapClient() {
    }

    /**
     * Test-only hook: records a paid purchase. It becomes the result of the payment screen
     * (parsePurchaseResultInfoFromIntent) and an owned purchase until consumed.
     * Passing a null json clears every purchase.
     */
    public static synchronized void setPaidPurchase(String inAppPurchaseDataJson, String signature) {
        if (inAppPurchaseDataJson == null) {
            ownedData.clear();
            ownedSignatures.clear();
            lastPaidData = null;
            lastPaidSignature = null;
            return;
        }
        ownedData.add(inAppPurchaseDataJson);
        ownedSignatures.add(signature);
        lastPaidData = inAppPurchaseDataJson;
        lastPaidSignature = signature;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.forResult(new PurchaseIntentResult(new Status(0, payIntent(req.getProductId()))));
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return Task.forResult(new PurchaseIntentResult(new Status(0, payIntent(req.getProductId()))));
    }

    /**
     * The intent is ignored, unlike HMS, which reads the payment screen's reply from it: every
     * call reports the last setPaidPurchase, even after that purchase is consumed.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        synchronized (IapClient.class) {
            if (lastPaidData != null) {
                return new PurchaseResultInfo(0, lastPaidData, lastPaidSignature);
            }
            return new PurchaseResultInfo(60000, null, null);
        }
    }

    /**
     * The price type in req is ignored, unlike HMS, which lists only purchases of the requested
     * type; here every owned purchase comes back.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (IapClient.class) {
            return Task.forResult(new OwnedPurchasesResult(
                    new ArrayList<String>(ownedData), new ArrayList<String>(ownedSignatures)));
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (IapClient.class) {
            String token = req.getPurchaseToken();
            for (int i = 0; token != null && i < ownedData.size(); i++) {
                if (token.equals(tokenOf(ownedData.get(i)))) {
                    ownedData.remove(i);
                    ownedSignatures.remove(i);
                    return Task.forResult(new ConsumeOwnedPurchaseResult());
                }
            }
        }
        // No owned purchase with this token.
        return Task.forException(new IapApiException(new Status(60052)));
    }

    private static Intent payIntent(String productId) {
        Intent intent = new Intent(PAY_ACTION);
        intent.putExtra("productId", productId);
        return intent;
    }

    private static String tokenOf(String json) {
        try {
            return new JSONObject(json).optString("purchaseToken", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
