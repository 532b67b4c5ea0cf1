// Stand-in for Google Play Billing's BillingClientStateListener: called when billing setup
// finishes or the connection drops (on the main thread).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
