// Stand-in for Huawei IAP: result of a successful consume; carries nothing here.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
