/*
 * Checks the profile tab as MAN after his name is changed on the server. The name shows only
 * because the tab reloads when it comes into view. Then each of the tab's six entries is clicked
 * in turn and must start its own screen, and only the entry into my own detail is flagged as
 * coming from my profile.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.domain.grade.GradeActivity;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.domain.setting.SettingActivity;
import com.elrezo.bridge.domain.shop.ReviewActivity;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.util.DateUtil;

import org.junit.Test;

public class ProfileTabTest extends MainRunner {

    /** My photo and name, reloaded when the tab shows; the ways into my detail, the editor, grade, settings, shop and review. */
    @Test
    public void profileTab() throws Exception {
        MainActivity m = signIn(MAN);
        // Changed after sign-in, so the main screen's first load still has the old name.
        send(as(MAN), "POST", "/profile/update/direct", "{\"name\":\"민준호\"}");
        click(m, R.id.profile_tab_text);
        View tab = tab(m, ProfileFragment.class);
        // The label is the name, a comma, then the age DateUtil derives from the birth year 1993.
        until(() -> text(tab, R.id.name_text).equals("민준호, " + DateUtil.getAgeString("1993")));

        // Parallel arrays: ways[i] must open screens[i].
        int[] ways = {R.id.my_profile_layout, R.id.profile_edit_layout, R.id.grade_layout, R.id.setting_layout, R.id.shop_layout, R.id.review_layout};
        Class<?>[] screens = {DetailActivity.class, ProfileEditActivity.class, GradeActivity.class, SettingActivity.class, ShopActivity.class, ReviewActivity.class};
        for (int i = 0; i < ways.length; i++) {
            tab.findViewById(ways[i]).performClick();
            run(50);
            assertTrue(started(screens[i]));
            // Consumes the intent, so the next entry's check sees only its own screen.
            Intent way = startedIntent();
            assertEquals(i == 0, way.getBooleanExtra("fromMyProfile", false));
        }
    }
}
