/*
 * Sells heart points through Google Play in-app billing and shows the current balance. onCreate
 * binds the views, starts the billing connection and requests the user's info to fill heartCount.
 * A price button calls buyItem, which looks up the SKU and launches the Play purchase flow. Play
 * reports the result to purchasesUpdatedListener, which sends the receipt of each purchased item
 * to the server and consumes the item. The shared billingConnected flag gates buying, handling and
 * consuming, and it becomes true only after setup finishes.
 */
package com.elrezo.bridge.domain.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.elrezo.bridge.R;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShopActivity extends AppCompatActivity {

    /**
     * Tag prefix passed to every LogUtil call in this class.
     */
    final static String TAG = "ShopActivity-";
    private BillingClient billingClient;
    /**
     * Set to true in onBillingSetupFinished and to false on disconnect. buyItem, handlePurchase
     * and consumePurchase return early while it is false, so taps made before setup completes are
     * ignored with no message.
     */
    private boolean billingConnected = false;

    /**
     * Holds the point balance, written by setPointText from the myinfo response and from each
     * payment response.
     */
    @BindView(R.id.heart_count) TextView heartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Binding must happen before initialize and before the request, because their callbacks
        // may write heartCount.
        ButterKnife.bind(this);

        // 빌링 시스템 초기화
        initialize();

        // 나 정보 가져와서 현재 포인트 텍스트 세팅
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/account/myinfo",
                User.class, null, getApplicationContext());
        RequestFactory rf = new RequestFactory();

        rf.create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                setPointText(user);
            }
        }).execute();
    }

    /**
     * Builds the client with purchasesUpdatedListener as the receiver of purchase results, then
     * connects. The connection is asynchronous, so billingConnected stays false until the setup
     * callback runs.
     */
    private void initialize() {
        // 인앱 결제 빌더 생성
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // 인앱 결제 시작
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtil.d(TAG, "onBillingSetupFinished");
                // After the flag is set, purchases left unconsumed from earlier sessions are
                // consumed, so the same consumable SKU can be bought again.
                billingConnected = true;

                // 구매되었지만 소모되지 않은 아이템들 소모 처리한다.
                refreshPurchase();
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.d(TAG, "onBillingServiceDisconnected");
                billingConnected = false;
            }
        });
    }

    /**
     * Receives the results of launchBillingFlow. Purchases are processed only for an OK code with
     * a non-null list. Each purchase in the PURCHASED state goes to handlePurchase; any other
     * state is reported to Crashlytics along with the state. USER_CANCELED is only logged, and any
     * other code is logged and reported.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // 구매 결과
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                LogUtil.d(TAG, "onPurchasesUpdated");

                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        handlePurchase(purchase);
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("onPurchasesUpdated not purchased : " + purchase.getPurchaseState()));
                    }
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                LogUtil.d(TAG, "onPurchasesUpdated canceled");
            } else {
                // Handle any other error codes.
                LogUtil.d(TAG, "onPurchasesUpdated else");
                FirebaseCrashlytics.getInstance().recordException(new Exception("onPurchasesUpdated else : " + billingResult.getResponseCode()));
            }

        }
    };

    /**
     * The receipt request is sent first and consumption starts right after. Both run
     * asynchronously, so consumption does not wait for the server's answer.
     */
    private void handlePurchase(final Purchase purchases) {
        // 결제 서비스에 연결되어 있지 않으면 처리하지 않는다.
        if (!billingConnected) {
            return;
        }

        // 영수증 처리
        checkServer(purchases);

        // 아이템 소모 처리
        consumePurchase(purchases);
    }

    /**
     * Consuming the purchase token lets Play sell the same SKU again. The callback acts only on
     * failure, reporting the response code to Crashlytics.
     */
    private void consumePurchase(final Purchase purchases) {
        // 결제 서비스에 연결되어 있지 않으면 아이템 소모 하지 않는다.
        if (!billingConnected) {
            return;
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                // 소모 결과
                LogUtil.d(TAG, "onConsumeResponse", billingResult.getResponseCode());

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("onConsumeResponse fail : " + billingResult.getResponseCode()));
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Lists the owned "inapp" purchases and consumes each one in the PURCHASED state, reporting
     * each find to Crashlytics. Purchases handled here go straight to consumePurchase and are not
     * passed to checkServer.
     */
    private void refreshPurchase() {
        // 구매한거 다 갖고온다.
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purList) {

                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            // 구매되었지만 소모되지 않은 아이템에 해당한다.
                            // 소모 처리 한다.
                            FirebaseCrashlytics.getInstance().recordException(new Exception("refreshPurchase"));
                            consumePurchase(purchase);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the Play receipt JSON and its signature as two form parameters in a PUT request. The
     * server replies with the updated User, whose point is shown and saved under "POINT" in shared
     * preferences. Nothing is sent when the receipt JSON is null.
     */
    private void checkServer(final Purchase purchase) {
        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();

        if (originalJson != null) {
            LogUtil.d(TAG, "getOriginalJson : " + originalJson);
            LogUtil.d(TAG, "getSignature : " + signature);

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("signature", signature));
            params.add(new BasicNameValuePair("originalJson", originalJson));

            HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://app-server.example/point/payment/android",
                    User.class, params, HttpMethod.PUT, getApplicationContext());

            RequestFactory rf = new RequestFactory();
            rf.setProgressHandler(new ProgressHandler<>(this, false));

            rf.create(requestVO, new HttpResponseCallback<User>() {
                @Override
                public void onResponse(User user) {
                    // With a null user, neither the text nor the stored point changes.
                    if (user != null) {
                        setPointText(user);
                        SharedPrefHelper.getInstance(ShopActivity.this).setSharedPreferences("POINT", user.getPoint());
                    }
                }
            }).execute();
        }
    }

    /**
     * A null user leaves the current text unchanged; otherwise the point is shown as its decimal
     * string.
     */
    private void setPointText(User user) {
        if (user != null) {
            heartCount.setText(String.valueOf(user.getPoint()));
        }
    }

    /**
     * Example: buyItem("heart_40") queries details for the one-item list ["heart_40"] of type
     * INAPP, and the callback launches the flow only for the entry whose SKU equals "heart_40". If
     * billing is not connected, the method returns silently. A launch result other than OK shows a
     * toast and is reported; a failed details query is only logged and reported.
     */
    public void buyItem(final String itemId) {
        try {
            // 결제 서비스에 연결되어 있지 않으면 구매 하지 않는다.
            if (!billingConnected) {
                return;
            }

            // 아이템 갖고 온다
            List<String> skuList = new ArrayList<String>();
            skuList.add(itemId);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // 결과값 처리
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        LogUtil.d(TAG, "onSkuDetailsResponse");
                        for (SkuDetails skuDetails : skuDetailsList) {

                            // Only the requested SKU starts a flow. If the list holds no matching
                            // entry, nothing happens and nothing is shown.
                            if (itemId.equals(skuDetails.getSku())) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                BillingResult responseCode = billingClient.launchBillingFlow(ShopActivity.this, flowParams);

                                if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    Toast.makeText(ShopActivity.this, "구매요청에 실패했습니다. 다시 시도해주세요.", Toast.LENGTH_LONG).show();
                                    FirebaseCrashlytics.getInstance().recordException(new Exception("launchBillingFlow failed"));
                                }
                            }

                        }
                    } else {
                        // sku 아이템 요청 실패
                        LogUtil.d(TAG, "onSkuDetailsResponse failed");
                        FirebaseCrashlytics.getInstance().recordException(new Exception("onSkuDetailsResponse failed"));
                    }
                }
            };
            billingClient.querySkuDetailsAsync(params.build(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the point history screen on top of this one.
     */
    @OnClick(R.id.point_log_text)
    void onCilckUseHistoryButton() {
        Intent intent = new Intent(this, PointLogActivity.class);
        startActivity(intent);
    }

    /**
     * Each price button buys the SKU named after its heart count. The string must be a known
     * in-app product id; otherwise the details list has no match and the flow never launches.
     */
    @OnClick(R.id.point_40_button)
    void onCilck40Button() {
        buyItem("heart_40");
    }

    @OnClick(R.id.point_80_button)
    void onCilck80Button() {
        buyItem("heart_80");
    }

    @OnClick(R.id.point_150_button)
    void onCilck150Button() {
        buyItem("heart_150");
    }

    @OnClick(R.id.point_300_button)
    void onCilck300Button() {
        buyItem("heart_300");
    }

    @OnClick(R.id.point_600_button)
    void onCilck600Button() {
        buyItem("heart_600");
    }

    /**
     * Closes the shop screen.
     */
    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }

}
