/*
 * Drives the evaluate tab as MAN, which rates the users still waiting one at a time with the star
 * buttons. rate clicks a star, reads the result panel's two texts and then advances the main
 * looper one second, so the next user takes the result's place. The test also opens a user's
 * detail from the photo pager and ends in the waiting state once both users are rated.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;

import java.time.Duration;

public class EvaluateTest extends MainRunner {

    /** Rates the shown user and answers the result's text, after which the next user shows. */
    private static String rate(View tab, int star) {
        // Clicking a star sends the rating; the result panel shows when it has gone through.
        tab.findViewById(star).performClick();
        until(() -> shown(tab.findViewById(R.id.star_result_layout)));
        // The star count and the detail text, joined by one space, for example "2 " followed by
        // the done text.
        String result = text(tab, R.id.star_count_text) + " " + text(tab, R.id.star_detail_text);
        // The panel stays up for a while. Advancing the looper one second moves the tab on to the
        // next user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return result;
    }

    /** The users still to rate with their photos; a photo opens the detail; rated with stars, result, next; then the waiting state. */
    @Test
    public void evaluate() {
        MainActivity m = signIn(MAN);
        click(m, R.id.evaluate_tab_text);
        View tab = tab(m, EvaluateFragment.class);
        assertEquals("하은", text(tab, R.id.name_text));
        // Two photo dots show and the third is hidden, so 하은 has two photos.
        assertTrue(shown(tab.findViewById(R.id.dot_2)));
        assertFalse(shown(tab.findViewById(R.id.dot_3)));
        ViewPager photos = tab.findViewById(R.id.view_pager);
        photos.getChildAt(0).performClick();
        until(() -> started(DetailActivity.class));
        // The detail is told it was opened from the evaluate tab.
        assertTrue(startedIntent().getBooleanExtra("fromEvaluate", false));

        // Five stars for 하은 answer with the text about a mutual liking. The next user is 민서.
        assertEquals("5 서로 호감을 표현했어요! 대화방에서 만나보세요", rate(tab, R.id.star_5));
        assertEquals("민서", text(tab, R.id.name_text));
        assertEquals("2 " + m.getString(R.string.evaluate_result_done), rate(tab, R.id.star_2));
        // With both users rated, the tab waits: the ring is full at 100 and the count text is
        // built with 2.
        assertTrue(shown(tab.findViewById(R.id.wait_evaluate_layout)));
        assertEquals(100, ((DonutProgress) tab.findViewById(R.id.circle_progress)).getProgress(), 0);
        assertEquals(m.getString(R.string.evaluate_wait_count, 2), text(tab, R.id.wait_count_text));
    }
}
