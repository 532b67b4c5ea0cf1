// Stand-in for Google Play Billing's SkuDetailsResponseListener:
// receives the details of the product ids asked (on the main thread).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
