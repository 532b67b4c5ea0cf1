/*
 * Checks the heart shop, the point log and the review reward against the BackendServer log and the
 * stored POINT preference. Each test opens MainActivity through openMain and then builds the shop
 * or review screen. Heart counts are awaited on screen. A purchase goes through only after
 * BillingClient.setPendingPurchase, and assertLog compares the log screen's rows in order.
 */
package com.elrezo.bridge.domain.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopTest extends AppRunner {

    @Test
    public void heartsComeOnlyWithAPaidPurchaseAndTheLogListsThem() {
        openMain("man@bridge.example");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // This member starts at 28 hearts, which is the 25 base plus the 3 attendance bonus in the
        // log below.
        until(() -> "28".equals(text(shop, R.id.heart_count)));
        // With no pending purchase the tap changes nothing and sends no payment request.
        click(shop, R.id.point_40_button);
        run(300);
        assertEquals("28", text(shop, R.id.heart_count));
        assertFalse(logged("/point/payment/android"));

        // A paid heart_40 purchase is set up first, so the next tap adds 40 hearts: 28 + 40 = 68,
        // stored under POINT.
        BillingClient.setPendingPurchase("heart_40");
        click(shop, R.id.point_40_button);
        until(() -> "68".equals(text(shop, R.id.heart_count)));
        assertEquals(68, SharedPrefHelper.getInstance(shop).getSharedPreferences("POINT", 0));

        click(shop, R.id.point_log_text);
        // Newest first: +40 bought, +3 attendance, +25 base, which sums to 68.
        assertLog(next(PointLogActivity.class), "하트 구매", "+40", "출석 보너스 하트", "+3", "기본 지급 하트", "+25");
    }

    @Test
    public void spendingShowsInTheLogAsANegativeAmount() {
        MainActivity main = openMain("woman@bridge.example");
        click(main, R.id.chat_image_button);
        ChannelActivity chat = next(ChannelActivity.class);
        RecyclerView channels = chat.findViewById(R.id.recycler_group_channel_list);
        View[] locked = new View[1];
        // Scans the laid-out channel rows for the one titled 하준. Opening it asks for confirmation
        // before any hearts are spent.
        until(() -> {
            for (int i = 0; i < channels.getChildCount(); i++) {
                if ("하준".equals(text(channels.getChildAt(i), R.id.text_group_channel_list_topic))) {
                    locked[0] = channels.getChildAt(i);
                }
            }
            return locked[0] != null;
        });
        locked[0].performClick();
        run(50);
        ((DialogFragment) chat.getFragmentManager().findFragmentByTag("alertDialogFragment")).getDialog().findViewById(R.id.confirm_button).performClick();
        until(() -> "하준".equals(text(chat, R.id.name_text)));

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // 60 base hearts minus 30 for opening the chat leaves 30, shown as -30 in the log.
        until(() -> "30".equals(text(shop, R.id.heart_count)));
        click(shop, R.id.point_log_text);
        assertLog(next(PointLogActivity.class), "하준님과 대화방 열기", "-30", "기본 지급 하트", "+60");
    }

    @Test
    public void reviewOpensTheStorePageAndTheServerRewardsItOnce() {
        openMain("man@bridge.example");
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        click(review, R.id.review_button);
        // The store page intent is checked first; the reward arrives afterwards.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elrezo.bridge", store.getDataString());
        until(() -> "리뷰 보상으로 하트 10개를 드렸어요".equals(ShadowToast.getTextOfLatestToast()));
        // The reward of 10 takes this member from 28 to 38.
        until(() -> SharedPrefHelper.getInstance(review).getSharedPreferences("POINT", 0) == 38);

        // A second review tap is refused and the stored count stays at 38.
        click(review, R.id.review_button);
        until(() -> "이미 리뷰 보상을 받으셨습니다".equals(ShadowToast.getTextOfLatestToast()));
        run(200);
        assertEquals(38, SharedPrefHelper.getInstance(review).getSharedPreferences("POINT", 0));
    }

    /** The log's rows, newest first, as description and amount pairs. */
    private static void assertLog(PointLogActivity log, String... rows) {
        // Only laid-out children are read, so every expected row must be on screen. The lists must
        // match exactly, so an extra row also fails.
        RecyclerView list = log.findViewById(R.id.my_recycler_view);
        until(() -> list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.description_text));
            shown.add(text(list.getChildAt(i), R.id.point_text));
        }
        assertEquals(Arrays.asList(rows), shown);
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity or a View and returns null when the id isn't found.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackendServer")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
