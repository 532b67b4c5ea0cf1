/*
 * Checks the card list tab as MAN after five women like him through the server: three seed members
 * and two members who sign up just for this. The sections show up to six profiles each, and "more"
 * opens CardListMoreActivity with the whole list. Opening the last profile there starts
 * DetailActivity for that same user.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;

import org.junit.Test;

public class CardListTest extends MainRunner {

    /** The sections with up to six users each, "more" lists them all, a profile opens its detail. */
    @Test
    public void cardList() throws Exception {
        for (String email : new String[]{"woman@bridge.example", "haeun@bridge.example", "minseo@bridge.example"}) {
            // Each POST is a like from that woman for user 1001.
            send(as(email), "POST", "/card/like?userid=1001", null);
        }
        for (int i = 1; i <= 2; i++) {
            // The fresh sign-ups use the phones 01099990001 and 01099990002, so their auth codes
            // can be found in the server log.
            send(signUp("new" + i + "@bridge.example", "F", "0109999000" + i), "POST", "/card/like?userid=1001", null);
        }
        MainActivity m = signIn(MAN);
        click(m, R.id.card_list_tab_text);
        RecyclerView sections = tab(m, CardListFragment.class).findViewById(R.id.my_recycler_view);
        // Six section rows. Row 0 is the likes received and row 5 is the history.
        assertEquals(6, sections.getAdapter().getItemCount());
        View likeMe = row(sections, 0);
        assertEquals(m.getString(R.string.like_me_card), text(likeMe, R.id.title_text));
        // The received likes fill the row past its second right-hand slot.
        assertTrue(shown(likeMe.findViewById(R.id.right_second_profile_layout)));
        View iLike = row(sections, 1);
        assertEquals(m.getString(R.string.i_like_card), text(iLike, R.id.title_text));
        assertTrue(shown(iLike.findViewById(R.id.center_profile_layout)));
        // The sent likes hold one card: only the center slot shows, and there is no more button.
        assertFalse(shown(iLike.findViewById(R.id.right_profile_layout)));
        assertFalse(shown(iLike.findViewById(R.id.list_more_button)));
        assertEquals(m.getString(R.string.history_card), text(row(sections, 5), R.id.title_text));

        likeMe.findViewById(R.id.list_more_button).performClick();
        CardListMoreActivity more = next(CardListMoreActivity.class);
        assertEquals(m.getString(R.string.like_me_card), text(more, R.id.name_text));
        RecyclerView all = more.findViewById(R.id.my_recycler_view);
        // All seven likers: the five added above and the two MAN already had.
        assertEquals(7, all.getAdapter().getItemCount());
        // Position 6 is the last one. row() scrolls it into view first, so its holder exists.
        View last = row(all, 6).findViewById(R.id.profile_layout);
        String name = text(last, R.id.name_text);
        last.performClick();
        assertEquals(name, startedUser(DetailActivity.class).getName());
    }
}
