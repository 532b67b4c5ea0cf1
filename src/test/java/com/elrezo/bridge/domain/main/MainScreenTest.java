/*
 * Tests MainActivity itself. They cover the header's point label, badges and chat icon; tab
 * switching by tap and by swipe; how pushes and SplashActivity route to tabs; refreshes on resume,
 * both push-driven and timed; the double back press; event bus registration across a recreate; and
 * what an unfinished profile may still do. Most tests sign in as MAN, whose seed data gives 28
 * points and two of each badge. pushRouting uses another seed member with no unread chat and no
 * likes.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrezo.bridge.R;
import com.elrezo.bridge.SplashActivity;
import com.elrezo.bridge.domain.appeal.AppealWriteActivity;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

public class MainScreenTest extends MainRunner {

    private static int chatIcon(MainActivity m) {
        // Robolectric's drawable shadow remembers the resource the drawable came from, so icons
        // are compared by resource id.
        return shadowOf(((ImageButton) m.findViewById(R.id.chat_image_button)).getDrawable()).getCreatedFromResId();
    }

    /** Point label, bonus dialog, badges, lit chat button, tabs by tap and swipe, point tap opens the shop. */
    @Test
    public void mainScreen() {
        MainActivity m = signIn(MAN);
        assertEquals("28", text(m, R.id.point_text));
        // The bonus alert shown at sign-in, its text built from the amount 3 and the cap 30.
        DialogFragment bonus = (DialogFragment) m.getFragmentManager().findFragmentByTag("oneButtonAlertDialogFragment");
        assertEquals(m.getString(R.string.bonus_buchi_alert, 3) + " " + m.getString(R.string.bonus_buchi_max, 30),
                ((TextView) bonus.getDialog().findViewById(R.id.alert_text)).getText().toString());
        assertEquals("2", text(m, R.id.evaluate_count_text));
        assertEquals("2", text(m, R.id.card_list_count_text));
        // The chat icon lights up only after the unread state has loaded.
        until(() -> chatIcon(m) == R.drawable.ico_chan_on);

        ViewPager pager = m.findViewById(R.id.content_viewpager);
        click(m, R.id.evaluate_tab_text);
        // The evaluate tab is page 2, and its label turns black when selected.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.BLACK, ((TextView) m.findViewById(R.id.evaluate_tab_text)).getCurrentTextColor());
        pager.beginFakeDrag();
        // A fake drag left by 70% of the width moves one page on, to page 3, the card list tab.
        // run(300) lets the pager settle.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        run(300);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(Color.BLACK, ((TextView) m.findViewById(R.id.card_list_tab_text)).getCurrentTextColor());
        assertTrue(((TextView) m.findViewById(R.id.evaluate_tab_text)).getCurrentTextColor() != Color.BLACK);

        click(m, R.id.point_text);
        assertTrue(started(ShopActivity.class));
    }

    /** A push's type routes to its tab, reloaded (or through SplashActivity, or to the chat list); no unread channel, no like: icon and badge off. */
    @Test
    public void pushRouting() throws Exception {
        MainActivity m = signIn("seojun@bridge.example");
        // With no unread channel the chat button keeps its off icon, and with no likes the card
        // list badge is hidden.
        assertEquals(R.drawable.ico_heart_copy, chatIcon(m));
        assertFalse(shown(m.findViewById(R.id.card_list_count_text)));
        assertEquals("1", text(m, R.id.evaluate_count_text));
        RecyclerView sections = tab(m, CardListFragment.class).findViewById(R.id.my_recycler_view);
        assertEquals(m.getString(R.string.i_like_card), text(row(sections, 0), R.id.title_text));

        // A like for user 1002 made on the server, as a push would announce it.
        send(as("woman@bridge.example"), "POST", "/card/like?userid=1002", null);
        // A likefavor push moves the pager to page 3 and reloads it, so the received-likes section
        // becomes row 0.
        main.newIntent(new Intent().putExtra("schemeType", "likefavor"));
        ViewPager pager = m.findViewById(R.id.content_viewpager);
        assertEquals(3, pager.getCurrentItem());
        until(() -> text(row(sections, 0), R.id.title_text).equals(m.getString(R.string.like_me_card)));
        main.newIntent(new Intent().putExtra("schemeType", "chat"));
        assertTrue(started(ChannelActivity.class));
        // Consumes the ChannelActivity intent so it does not match later checks.
        startedIntent();

        // A profile push opened through SplashActivity reaches the main screen on page 4.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("type", "profile")).setup();
        assertEquals(4, ((ViewPager) next(MainActivity.class).findViewById(R.id.content_viewpager)).getCurrentItem());
    }

    /** Resuming refreshes the badges (and after 60 s the shown tab) only after a push or 60 s; back exits only when pressed twice within 2 s. */
    @Test
    public void resumeAndBack() {
        MainActivity m = signIn(MAN);
        // Counts server hits on the badge endpoint, used as the baseline below.
        long before = hits("GET /card/list/notification");
        // A plain resume with no push and less than 60 s gone loads nothing.
        main.pause().resume();
        run(300);
        assertEquals(before, hits("GET /card/list/notification"));
        // An evaluate push marks the badges stale, so the next resume loads them once and the
        // resume after that loads nothing.
        main.newIntent(new Intent().putExtra("schemeType", "evaluate"));
        main.pause().resume();
        until(() -> hits("GET /card/list/notification") == before + 1);
        main.pause().resume();
        run(300);
        assertEquals(before + 1, hits("GET /card/list/notification"));
        // the app's clock is the wall clock: the last timed refresh is set back 61 s instead of waiting
        ReflectionHelpers.setField(m, "resumeTime", System.currentTimeMillis() - 61000);
        // Past 60 s the resume also reloads the shown tab, the evaluate tab after that push, hence
        // its endpoint's count goes up too.
        long shownTab = hits("GET /card/list/evaluate");
        main.pause().resume();
        until(() -> hits("GET /card/list/notification") == before + 2 && hits("GET /card/list/evaluate") > shownTab);

        m.onBackPressed();
        run(50);
        // The first press only shows the notice.
        assertEquals(m.getString(R.string.back_button_pressed_finish_notice), snackbar(m));
        // Three seconds pass, beyond the 2 s window, so the next press counts as a first press
        // again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        m.onBackPressed();
        assertFalse(m.isFinishing());
        // This press comes within 2 s of the one before, so the screen finishes.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    /** A recreated main screen (a rotation) leaves the old screen and its appeal tab off the event bus. */
    @Test
    public void recreatedScreenLeavesTheBus() {
        MainActivity m = signIn(MAN);
        // The appeal tab of the first instance, kept to check it after the recreate.
        Fragment appeal = m.getSupportFragmentManager().getFragments().stream().filter(AppealFragment.class::isInstance).findFirst().get();
        main.recreate();
        run(300);
        // The destroyed screen and its tab are off the bus, and only the new instance is
        // registered.
        assertFalse(EventBus.getDefault().isRegistered(m));
        assertFalse(EventBus.getDefault().isRegistered(appeal));
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
    }

    /** An unfinished profile (status "P"): the menus and writing an appeal ask for it; the empty evaluate and card list tabs lead to the editor. */
    @Test
    public void unfinishedProfile() throws Exception {
        // A fresh sign-up rates all five seed women, so the evaluate tab is empty for this member.
        String session = signUp("new@bridge.example", "M", "01099990001");
        for (String woman : new String[]{"2001", "2002", "2003", "2004", "2005"}) {
            send(session, "POST", "/card/evaluate?value=3&userid=" + woman, null);
        }
        MainActivity m = signIn("new@bridge.example");
        ((ViewGroup) row(m.findViewById(R.id.today_recycler_view), 0)).getChildAt(0).findViewById(R.id.main_layout).performClick();
        run(50);
        confirm(m);
        assertTrue(started(ProfileEditActivity.class));
        startedIntent();

        // Both empty tabs show the fill-profile text, and their button opens the editor. Each
        // intent is consumed before the next check.
        for (Class<? extends Fragment> type : Arrays.asList(EvaluateFragment.class, CardListFragment.class)) {
            View tab = tab(m, type);
            assertEquals(m.getString(R.string.empty_fill_profile_desc), text(tab, R.id.empty_list_desc));
            tab.findViewById(R.id.move_fill_profile_button).performClick();
            run(50);
            assertTrue(started(ProfileEditActivity.class));
            startedIntent();
        }

        click(m, R.id.appeal_tab_text);
        row(tab(m, AppealFragment.class).findViewById(R.id.appeal_recycler_view), 0).findViewById(R.id.write_appeal_button).performClick();
        run(50);
        // Writing an appeal shows the profile alert instead of opening the writer.
        assertEquals("프로필을 완성해 주세요", ((TextView) dialog(m, "alertDialogFragment").getDialog().findViewById(R.id.title_text)).getText().toString());
        assertFalse(started(AppealWriteActivity.class));
    }
}
