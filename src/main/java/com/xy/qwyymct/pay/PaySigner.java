/*
 * Two static helpers for store payments: one verifies an RSA signature over purchase data against
 * the embedded public key, the other fills a PurchaseIntentWithPriceReq from a price, an invoice
 * id and a product id.
 */
package com.xy.qwyymct.pay;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signatures on purchase data and builds the purchase-with-price request.
 */
public class PaySigner {
    /**
     * The app's IAP public key (Base64 X.509): the app's real key from the store's console goes in
     * place of this placeholder. The placeholder verifies nothing, so no purchase passes until then.
     */
    private static final String iapPublicKey = "YOUR_IAP_PUBLIC_KEY";

    /**
     * Verifies the Base64 SHA256WithRSA signature over the purchase data with the IAP public key.
     */
    public static boolean checkSignature(String content, String sign) {
        // Null or empty data or signature fails at once, before the key is touched.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call; nothing is cached between checks.
            byte[] key = Base64.decode(iapPublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(publicKey);
            // Verification runs over the UTF-8 bytes of the string, so the data must match the
            // signed text character for character.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.i("华为", "checkSignature: " + e);
            return false;
        }
    }

    /**
     * A consumable purchase of the product at the price, in CNY, with the invoice id as payload.
     */
    public static PurchaseIntentWithPriceReq createPurchaseWithPriceReq(String price, String invoiceId, String productId) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setPriceType(0);
        req.setProductId(productId);
        // The price string is passed on unchanged; nothing here formats or validates it.
        req.setAmount(price);
        req.setCurrency("CNY");
        req.setDeveloperPayload(invoiceId);
        return req;
    }
}
