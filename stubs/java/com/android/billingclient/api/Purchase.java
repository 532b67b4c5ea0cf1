// Stand-in for Google Play Billing's Purchase: a completed purchase with Play's receipt
// (originalJson and signature, format in BillingClient) and its token.
package com.android.billingclient.api;

/**
 * Play's Purchase also offers getters such as getPurchaseTime() and isAcknowledged(), which this
 * stub lacks.
 */
public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final String purchaseToken;

    Purchase(String originalJson, String signature, String purchaseToken) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
    }

    /** The stand-in only makes completed purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
