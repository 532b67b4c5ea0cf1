/*
 * Checks rules the screens depend on, through the UI where possible. On a profile, the cost of
 * liking again is weighed against the stored POINT preference, and too few points lead to the
 * shop. DateUtil is checked directly: the age counts the birth year as one, and dates and times
 * are formatted the Korean way.
 */
package com.elrezo.bridge;

import static com.elrezo.bridge.SignInTest.dialog;
import static com.elrezo.bridge.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The rules the screens rest on: the point check, and the age and date formats. The URL mapping
 * is in every request of every other test, the session cookie's round trip in LaunchTest.
 */
public class RulesTest extends AppRunner {

    @Test
    public void pointCheckWeighsTheStoredPointAgainstTheCostAndOffersTheShop() {
        Context app = RuntimeEnvironment.getApplication();
        SignInTest.signIn("man@bridge.example", SignInTest.PASSWORD);
        // Taking the started request off the queue marks the end of the sign-in, so the session is
        // stored before the profile screen talks to the server.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        User refused = new User();
        refused.setId("2005"); // refused my like: liking again costs 15
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("user", refused)).setup().get();
        TextView likeButton = detail.findViewById(R.id.like_button);
        // The label becomes like_again only after the answer about this user has arrived, so the
        // screen is loaded before it is driven.
        until(() -> detail.getString(R.string.like_again).equals(likeButton.getText().toString()));
        // The birth year counts as age one, so someone born in the current year reads 1 and
        // someone born a year earlier reads 2.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1998 + 1;
        assertEquals(age + "세", ((TextView) detail.findViewById(R.id.age_text)).getText().toString());

        // 14 is one point short of the 15 this like costs, so the shortage path is taken.
        SharedPrefHelper.getInstance(app).setSharedPreferences("POINT", 14);
        click(detail, R.id.like_button);
        DialogFragment shortage = dialog(detail, "alertDialogFragment");
        assertEquals("하트가 부족합니다", text(shortage, R.id.title_text));
        assertEquals(detail.getString(R.string.needed_buchi_count, 15), text(shortage, R.id.alert_text));
        shortage.getDialog().findViewById(R.id.confirm_button).performClick();
        // shadowOf(detail) lists the intents this activity started, so the shop request is
        // confirmed without starting ShopActivity.
        assertEquals(ShopActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        run(50);

        // With exactly 15 points the check passes, because having as many points as the cost is
        // enough, and the send question is shown instead.
        SharedPrefHelper.getInstance(app).setSharedPreferences("POINT", 15);
        click(detail, R.id.like_button);
        assertEquals(detail.getString(R.string.ask_send_like_again), text(dialog(detail, "alertDialogFragment"), R.id.title_text));
    }

    @Test
    public void agesAndDatesReadTheKoreanWay() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals((year - 1995 + 1) + "세", DateUtil.getAgeString("1995")); // the profile editor's year pick
        assertEquals("", DateUtil.getAgeString(null));
        // The 15:05 time checks the afternoon marker and the 12-hour clock, which gives 3:05.
        // Month and day are zero-padded in the dotted form but not in the long form.
        GregorianCalendar afternoon = new GregorianCalendar(2024, Calendar.MARCH, 2, 15, 5);
        assertEquals("2024.03.02", DateUtil.getStringDate(afternoon.getTime()));
        assertEquals("2024년 3월 2일 토요일", DateUtil.getFormatDate(afternoon.getTime()));
        assertEquals("오후 3:05", DateUtil.getFormatTime(afternoon.getTime()));
        // The 9:30 time checks the morning marker and that the hour is not padded.
        assertEquals("오전 9:30", DateUtil.getFormatTime(new GregorianCalendar(2024, Calendar.MARCH, 2, 9, 30).getTime()));
        assertEquals("", DateUtil.getFormatTime(null)); // a chat message not yet stamped by the server
    }
}
