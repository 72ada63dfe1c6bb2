// Stand-in for Huawei IAP: request to open the payment screen with a given price.
package com.huawei.hms.iap.entity;

/**
 * Unlike the IAP class, only productId has a getter here; the other values are stored with no
 * getter.
 */
public class PurchaseIntentWithPriceReq {

    private String productId;
    private String amount;
    private String currency;
    private String developerPayload;
    private int priceType;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
