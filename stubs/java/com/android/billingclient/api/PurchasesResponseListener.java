// Stand-in for Google Play Billing's PurchasesResponseListener:
// receives the owned, not yet consumed purchases (on the main thread).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
