/*
 * Tests the today tab as MAN. Row 0 holds three menus and the rows after it are today's cards. The
 * "평점 높은 이성" menu opens TodayRecommendActivity, where a hidden card costs 3 points to open and
 * another batch costs 10. The main screen shows the new points only after a resume.
 * notEnoughPoints spends MAN's points on the server first, so the app's local count is stale: the
 * server refuses the opening until a resume syncs the count, after which the shop is offered.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class TodayTest extends MainRunner {

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_text)).getText().toString();
    }

    /** The menus and today's cards; a card opens its detail; the hidden-card menu: one opened for 3 points, one more batch for 10, the points then shown on main. */
    @Test
    public void today() {
        MainActivity m = signIn(MAN);
        RecyclerView today = m.findViewById(R.id.today_recycler_view);
        // Row 0 is a group of three menu views, not a card.
        ViewGroup menus = (ViewGroup) row(today, 0);
        assertEquals(3, menus.getChildCount());
        assertEquals("평점 높은 이성", name(menus.getChildAt(2)));
        assertEquals("서연", name(row(today, 1)));
        assertEquals("수아", name(row(today, 2)));
        row(today, 2).performClick();
        // Rows 1 and 2 are the cards 서연 and 수아; tapping 수아 opens the detail of user 2004.
        assertEquals("2004", startedUser(DetailActivity.class).getId());

        View star = menus.getChildAt(2);
        assertTrue(star.findViewById(R.id.new_image_view).isShown());
        star.findViewById(R.id.main_layout).performClick();
        // The "new" mark hides as soon as the menu is opened.
        assertFalse(star.findViewById(R.id.new_image_view).isShown());
        TodayRecommendActivity special = next(TodayRecommendActivity.class);
        RecyclerView cards = special.findViewById(R.id.my_recycler_view);
        until(() -> cards.getAdapter() != null);
        assertEquals("평점 높은 이성", text(special, R.id.name_text));
        // Four cards, the first dated today in DateUtil's format.
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals(DateUtil.getStringDate(new Date()), ((TextView) row(cards, 0).findViewById(R.id.time_text)).getText());
        View hidden = row(cards, 1);
        // Row 1 is a hidden card, shown with a lock.
        assertTrue(hidden.findViewById(R.id.profile_image_lock).isShown());
        hidden.findViewById(R.id.profile_layout).performClick();
        run(50);
        // Confirms paying 3 points. The card's detail opens and the lock goes away.
        confirm(special);
        String opened = startedUser(DetailActivity.class).getName();
        assertEquals(name(hidden), opened);
        assertFalse(hidden.findViewById(R.id.profile_image_lock).isShown());

        click(special, R.id.more_layout);
        // Confirms another batch for 10 points, which adds two cards (4 → 6) and leaves 28 − 3 −
        // 10 = 15 points in the POINT preference.
        confirm(special);
        until(() -> cards.getAdapter().getItemCount() == 6);
        until(() -> SharedPrefHelper.getInstance(m).getSharedPreferences("POINT", 0) == 15);
        // The main label shows 15 only after a resume.
        main.pause().resume();
        until(() -> text(m, R.id.point_text).equals("15"));
    }

    /** Points spent elsewhere: the server refuses the hidden card (told, still locked); once main has synced the points, the shop is offered instead. */
    @Test
    public void notEnoughPoints() throws Exception {
        MainActivity m = signIn(MAN);
        ((ViewGroup) row(m.findViewById(R.id.today_recycler_view), 0)).getChildAt(2).findViewById(R.id.main_layout).performClick();
        TodayRecommendActivity special = next(TodayRecommendActivity.class);
        RecyclerView cards = special.findViewById(R.id.my_recycler_view);
        until(() -> cards.getAdapter() != null);
        String session = as(MAN);
        // MAN spends points on the server: the star list, three likes and one appeal opening,
        // until 2 are left. The screen still counts the old amount.
        send(session, "POST", "/card/list/special/star", null);
        for (String woman : new String[]{"2001", "2002", "2004"}) {
            send(session, "POST", "/card/like?userid=" + woman, null);
        }
        send(session, "POST", "/appeal/view/openLock?appealId=1", null);

        View hidden = row(cards, 1);
        hidden.findViewById(R.id.profile_layout).performClick();
        run(50);
        confirm(special);
        // The server refuses, and the app only shows a toast; the card stays locked and no detail
        // opens.
        until(() -> "하트가 부족합니다".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(hidden.findViewById(R.id.profile_image_lock).isShown());
        assertFalse(started(DetailActivity.class));

        main.pause().resume();
        // The resume syncs the count to 2.
        until(() -> text(m, R.id.point_text).equals("2"));
        hidden.findViewById(R.id.profile_layout).performClick();
        run(50);
        confirm(special);
        // With 2 points known to be too few, confirming offers the shop instead of asking the
        // server.
        assertTrue(started(ShopActivity.class));
    }
}
