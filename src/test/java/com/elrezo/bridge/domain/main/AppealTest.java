/*
 * Covers the appeal tab of the main screen, signed in as MAN, while another member writes appeals
 * straight to the server. appealTab opens the tab and stores its grid in a field, and tile, pull
 * and the tests all read that field, so appealTab must run first. The first test checks paging and
 * the whole writing flow, from the gallery pick through the cropper and the upload to a pull to
 * refresh. The second opens, reports and deletes appeals from their detail screens. The third
 * starts from an emptied server store and reloads the grid on a push event.
 */
package com.elrezo.bridge.domain.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.appeal.AppealDetailActivity;
import com.elrezo.bridge.domain.appeal.AppealWriteActivity;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.stub.server.BackendServer;
import com.elrezo.bridge.util.RefreshEvent;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

public class AppealTest extends MainRunner {

    /**
     * Stays null until appealTab runs; it is reassigned on every call.
     */
    private RecyclerView grid;

    private MainActivity appealTab() {
        MainActivity m = signIn(MAN);
        click(m, R.id.appeal_tab_text);
        // The grid is looked up after the tab click, so it is the recycler of the tab that is now
        // shown.
        grid = m.findViewById(R.id.appeal_recycler_view);
        return m;
    }

    /** The shown tile of the appeal with this text. */
    private View tile(String message) {
        // Lets the grid lay out its rows before they are scanned.
        run(50);
        // Only laid-out children are scanned, so an appeal scrolled out of view is not found and
        // the test fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.appeal_text);
            // shown() skips recycled or hidden rows. contentEquals is used because getText answers
            // a CharSequence, not a String.
            if (shown(text) && message.contentEquals(text.getText())) {
                // The answer is the tile's clickable layout, not the text view, so performClick on
                // it opens the appeal.
                return grid.getChildAt(i).findViewById(R.id.appeal_layout);
            }
        }
        throw new AssertionError("no tile " + message);
    }

    /**
     * The user pulls the grid down from its top; Robolectric draws no frames, so the widget's refresh
     * callback, which the end of its spinner animation would call, is called here.
     */
    private void pull(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_layout_group);
        // Every event shares one timestamp. The finger goes down at y 50, then nine moves run from
        // y 100 to 900, for a drag of 850 px.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 900; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Fails here if the drag did not start a refresh, before the listener is called by hand.
        assertTrue(swipe.isRefreshing());
        // mListener is the widget's private listener field, read by reflection because the widget
        // exposes no getter for it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /**
     * Steps in 50 ms slices: 2000 ms gives 40 slices, and each one advances the main looper and
     * then calls run(10).
     */
    private static void frames(int millis) {
        for (int i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            run(10);
        }
    }

    /** The grid pages on scroll; an appeal written with text and a cropped, uploaded photo shows after a pull to refresh. */
    @Test
    public void appeal() throws Exception {
        // The session cookie of another seed member, used to write appeals as that member would
        // from a device.
        String jiwoo = as("jiwoo@bridge.example");
        for (int i = 0; i < 30; i++) {
            send(jiwoo, "PUT", "/appeal/add", "{\"message\":\"어필 " + i + "\"}");
        }
        MainActivity m = appealTab();
        // 31 rows: the row that holds the write button (position 0, clicked below) plus the first
        // 30 appeals.
        assertEquals(31, grid.getAdapter().getItemCount());
        // A smooth scroll needs animation frames, so frames(2000) drives it. Reaching the end
        // loads the next page, which brings the count to 37.
        grid.smoothScrollToPosition(30);
        frames(2000);
        until(() -> grid.getAdapter().getItemCount() == 37);

        grid.scrollToPosition(0);
        run(50);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.write_appeal_button).performClick();
        AppealWriteActivity write = next(AppealWriteActivity.class);
        // With no text yet, writing is refused and the screen stays open.
        click(write, R.id.write_button);
        assertFalse(write.isFinishing());
        type(write, R.id.appeal_edit_text, "같이 산책해요");
        // Registers a fake gallery for ACTION_PICK on the image store, so the add-photo button
        // finds an app to start.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(write.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        click(write, R.id.add_photo_button);
        // A real 400×300 PNG, so the cropper has an image it can decode.
        File photo = new File(write.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(write);
        // The first screen asked for a result is the gallery pick. It is answered with the file's
        // Uri.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The app then asks for the cropper. The cropper is built for real from that intent,
        // button1 confirms the crop, and its result code and intent are handed back to the writer.
        ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        click(crop, android.R.id.button1);
        shadow.receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The photo area shows only once the cropped image has been taken in.
        until(() -> shown(write.findViewById(R.id.image_layout)));
        click(write, R.id.write_button);
        until(write::isFinishing);

        // A pull reloads the first page, so the count is 31 again. The new appeal is the newest,
        // at position 1 just after the write row, and it shows its image.
        pull(m);
        until(() -> grid.getAdapter().getItemCount() == 31);
        View mine = grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shown(mine.findViewById(R.id.appeal_image_view)));
    }

    /** Picks the only option of the appeal's more menu (delete for mine, report for another's). */
    private static void more(Activity activity) {
        click(activity, R.id.more_button);
        // The menu is a dialog under the tag profileDialogFragment; its options sit in a recycler
        // inside it.
        RecyclerView options = dialog(activity, "profileDialogFragment").getDialog().findViewById(R.id.select_recycler_view);
        run(50);
        // Position 0 is the only option, so this works the same for delete and for report.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(50);
    }

    /** A locked appeal opens its writer's profile for 1 point; another's is reported by e-mail; mine is deleted from my detail screen. */
    @Test
    public void openReportDelete() {
        MainActivity m = appealTab();
        // Another member's appeal. Its writer's photo is locked until points are spent.
        tile("주말에 같이 한강 산책하실 분 있나요?").performClick();
        AppealDetailActivity other = next(AppealDetailActivity.class);
        until(() -> shown(other.findViewById(R.id.profile_lock)));
        click(other, R.id.profile_image_layout);
        // Confirms spending the point. The writer's detail (user 2002) then opens and the lock
        // goes away.
        confirm(other);
        assertEquals("2002", startedUser(DetailActivity.class).getId());
        assertFalse(shown(other.findViewById(R.id.profile_lock)));
        // The server log records user 1001 paying 1 point: 28 − 1 = 27.
        assertEquals(1, hits("point 1001 -1 (어필 프로필 열기) = 27"));
        more(other);
        // A report is an e-mail chooser wrapping a mailto: intent whose text carries the id 1001.
        Intent chooser = startedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("1001"));

        tile("요즘 맛집 탐방에 빠졌어요. 추천 받아요!").performClick();
        AppealDetailActivity mine = next(AppealDetailActivity.class);
        // The more button shows for my own appeal. Tapping my photo opens my detail screen rather
        // than a locked profile.
        until(() -> shown(mine.findViewById(R.id.more_button)));
        click(mine, R.id.profile_image_layout);
        DetailActivity me = next(DetailActivity.class);
        ViewGroup appeals = me.findViewById(R.id.appeal_detail_layout);
        // My detail screen lists my one appeal. Deleting it through the more menu empties the
        // list.
        until(() -> appeals.getChildCount() == 1);
        more(me);
        until(() -> appeals.getChildCount() == 0);
        pull(m);
        // The main grid is stale until a pull, after which it has 6 rows.
        until(() -> grid.getAdapter().getItemCount() == 6);
    }

    /** An empty list shows the empty view; after another member writes an appeal, a push's reload shows it in the grid. */
    @Test
    public void emptyListThenAnAppealArrives() throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BackendServer.class, "store"), "appeals")).clear();
        // The server store's appeals map is cleared by reflection before the tab opens, so the
        // first load finds nothing.
        MainActivity m = appealTab();
        until(() -> shown(tab(m, AppealFragment.class).findViewById(R.id.empty_list_layout)));
        send(as("jiwoo@bridge.example"), "PUT", "/appeal/add", "{\"message\":\"새 어필\"}");
        // The same event a push would post. The tab reloads on it, and the new appeal's tile must
        // then be found.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.PUSH));
        until(() -> grid.getAdapter() != null);
        tile("새 어필");
    }
}
