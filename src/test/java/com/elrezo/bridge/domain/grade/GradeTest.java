/*
 * Checks the grade screen for the signed-in user. Each test signs in through DetailTest or
 * ProfileEditTest and opens the screen, which loads whoever is signed in. It waits for the score
 * and the name, then reads texts, bold styling, lit line colours and the layout widths of the star
 * bars and the gauge.
 */
package com.elrezo.bridge.domain.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailTest;
import com.elrezo.bridge.domain.profile.ProfileEditTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GradeTest extends AppRunner {

    @Test
    public void gradeShowsScoreTierMatchingTiersAndStars() {
        DetailTest.signIn("man@bridge.example");
        GradeActivity grade = open();
        // Stars received: 3, 4, 4, 5 -> 80 points, no man rated higher of five -> top 20%, tier 2.
        assertEquals("80점", text(grade, R.id.score_text));
        assertEquals("상위 20%", text(grade, R.id.score_percent_text));
        assertEquals("상위 매력남", text(grade, R.id.grade_text));
        assertEquals("1~3구간의 이성을 소개받고 있어요", text(grade, R.id.match_info_text));
        assertTrue(bold(grade, R.id.match_grade1_text) && bold(grade, R.id.match_grade3_text));
        assertFalse(bold(grade, R.id.match_grade4_text));
        assertTrue(lit(grade, R.id.match_grade1_line) && lit(grade, R.id.match_grade2_line));
        assertFalse(lit(grade, R.id.match_grade3_line));

        // Star bar widths are set relative to the largest star count. Two fours fill the graph,
        // the single three and the single five get half, and no ones gives zero.
        int full = grade.findViewById(R.id.match_graph_layout).getWidth();
        assertTrue(full > 0);
        assertEquals(0, width(grade, R.id.star1_graph));
        assertEquals(full / 2, width(grade, R.id.star3_graph));
        assertEquals(full, width(grade, R.id.star4_graph));
        assertEquals(full / 2, width(grade, R.id.star5_graph));
        // The gauge width is 0.81 of its background's width, truncated to an int.
        assertEquals((int) (grade.findViewById(R.id.gage_back_image).getWidth() * 0.81f), width(grade, R.id.gage_image));
    }

    @Test
    public void aWomansTiersAndANewcomersWait() {
        DetailTest.signIn("woman@bridge.example");
        GradeActivity grade = open();
        assertEquals("매력녀", text(grade, R.id.grade_text));
        assertEquals("최상위 매력녀", text(grade, R.id.grade1_text));
        assertEquals("최상위 매력남", text(grade, R.id.match_grade1_text));
        assertTrue(lit(grade, R.id.match_grade2_line));
        assertFalse(bold(grade, R.id.match_grade1_text));

        // A fresh sign-up has no received ratings, so the screen shows a waiting label and a
        // question mark, and it hides the percentile.
        ProfileEditTest.signUp("newcomer@bridge.example", "01055550002");
        GradeActivity newcomer = open();
        assertEquals("평가 수집 중", text(newcomer, R.id.grade_text));
        assertEquals("?", text(newcomer, R.id.score_text));
        assertFalse(shown(newcomer.findViewById(R.id.score_percent_text)));
    }

    /** Opens the grade screen as the profile tab does and waits for my score. */
    private static GradeActivity open() {
        GradeActivity grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
        // Both texts must be non-empty before anything is read. The extra run(100) leaves time for
        // the work queued after the load, so the bars and gauge are sized before their widths are
        // checked.
        until(() -> !text(grade, R.id.score_text).isEmpty() && !text(grade, R.id.name_text).isEmpty());
        run(100);
        return grade;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean bold(Activity activity, int id) {
        TextView text = activity.findViewById(id);
        // A view with no typeface counts as not bold. Otherwise the BOLD bit of its style decides.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static boolean lit(Activity activity, int id) {
        // Only a plain colour background equal to grade_enable_color counts as lit. Any other
        // drawable or colour counts as not lit.
        return activity.findViewById(id).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) activity.findViewById(id).getBackground()).getColor()
                == activity.getColor(R.color.grade_enable_color);
    }

    private static int width(Activity activity, int id) {
        // Reads the width assigned in the layout params, not the measured width, so it shows the
        // value the screen set.
        return activity.findViewById(id).getLayoutParams().width;
    }
}
