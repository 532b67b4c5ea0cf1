// Stand-in for Google Play Billing's BillingClient (a billing service: plain stand-in). Setup
// succeeds and details come back for every product id asked, but no one pays: a billing flow ends
// USER_CANCELED with no purchase, and queryPurchasesAsync finds none, unless a test has called
// setPendingPurchase(productId). Then the next flow for that product completes as Play's would:
// the app's PurchasesUpdatedListener gets a PURCHASED Purchase, owned until it is consumed.
//
// Receipt: originalJson = {"packageName", "productId", "purchaseTime", "purchaseState": 0,
// "purchaseToken"}; signature = Base64 (no wrap) of the SHA-256 digest of the originalJson's UTF-8
// bytes (there is no Play signing key here). Callbacks run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** The product a test has the user pay for in the next billing flow; null: no one pays. */
    private static String pendingProductId;
    /** Bought and not yet consumed, as Play keeps them for the account. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook, for tests only: the user pays for this product in the next billing flow. */
    public static synchronized void setPendingPurchase(String productId) {
        pendingProductId = productId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Setup always reports OK, and onBillingServiceDisconnected is never called; Play's client can
     * report a failed setup and a lost connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        onMainThread(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        onMainThread(() -> detailsListener.onSkuDetailsResponse(
                new BillingResult(BillingResponseCode.OK), details));
    }

    /** Opens Play's purchase sheet; its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no sheet is shown: the outcome rests only on whether this
        // product id is pending, and the call itself always returns OK.
        String productId = params.skuDetails.getSku();
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (productId.equals(pendingProductId)) {
                pendingProductId = null;
                purchase = newPurchase(productId);
                owned.add(purchase);
            }
        }
        final Purchase bought = purchase;
        onMainThread(() -> {
            if (bought != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                        Collections.singletonList(bought));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * skuType is ignored: every owned purchase comes back, where Play returns only the purchases
     * of the type asked.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        onMainThread(() -> purchasesListener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.remove(purchase);
                    responseCode = BillingResponseCode.OK;
                    break;
                }
            }
        }
        BillingResult result = new BillingResult(responseCode);
        onMainThread(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    private Purchase newPurchase(String productId) {
        String token = UUID.randomUUID().toString();
        try {
            String originalJson = new JSONObject()
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP), token);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in never leaves a purchase pending, so this changes nothing. */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Unlike Play's builder, this build() does not throw when no listener was set or when
         * enablePendingPurchases() was not called.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
