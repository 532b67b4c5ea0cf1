/*
 * Drives the profile editor under Robolectric the way a user would. Each test signs up or signs
 * in, opens ProfileEditActivity, works its fields, pickers and photo slots, then opens a fresh
 * activity to check what was stored. The helpers share one pattern: click a view, wait for the
 * DialogFragment shown under a known tag, act on rows bound straight from the picker's adapter,
 * then let the looper run. Gallery, cropper and place-search results go back to the editor with
 * receiveResult. Backend traffic is seen only through the "BackendServer" log tag, which is also
 * where the sign-up code and upload counts are read.
 */
package com.elrezo.bridge.domain.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailTest;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SmsAuthActivity;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileEditTest extends AppRunner {

    /**
     * Photo slot view ids in display order, so a slot index from 0 to 5 maps to its view. Slot 0
     * holds the main photo: "대표 사진으로 변경" moves a photo there.
     */
    private static final int[] SLOTS = {R.id.profile_image_view1, R.id.profile_image_view2, R.id.profile_image_view3,
            R.id.profile_image_view4, R.id.profile_image_view5, R.id.profile_image_view6};

    /**
     * Captured when the test instance is built and restored after each test, because tests switch
     * the JVM-wide default to KOREA or US.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void resetLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void newMemberFillsTheProfileAndAsksForReview() throws Exception {
        // Set before anything starts, because the place search refuses a non-Korean locale (see
        // regionComesFromThePlaceSearch).
        Locale.setDefault(Locale.KOREA);
        signUp("new@bridge.example", "01055550001");
        ProfileEditActivity edit = open();
        // A new member sees a review-request label. An existing member's confirm button stays
        // hidden until an edit needs it.
        assertEquals("프로필 심사 요청", text(edit, R.id.confirm_button));
        // Validation runs in order with photos first, so the nickname error appears only once two
        // photos are in.
        click(edit, R.id.confirm_button);
        until(() -> "사진을 2장 이상 등록해주세요".equals(snackbar(edit)));

        // Two photos is the minimum. Each photo call returns only after one more successful upload
        // is logged.
        photo(edit, 0);
        photo(edit, 1);
        click(edit, R.id.confirm_button);
        until(() -> "닉네임 항목을 입력해주세요".equals(snackbar(edit)));

        type(edit, R.id.name_text, "새내기");
        pick(edit, R.id.age_text, "1996");
        pick(edit, R.id.ideal_type_text, "배려심 깊은 사람");
        // Personality needs exactly two choices; the second test shows the picker refusing one.
        pickMany(edit, R.id.personality_text, "활발한", "긍정적인");
        // A three-part address. Only its first two parts are kept, as the check on the reopened
        // editor shows.
        region(edit, "서울특별시 마포구 합정동");
        pick(edit, R.id.job_text, "디자이너");
        pick(edit, R.id.height_text, "165");
        pick(edit, R.id.body_text, "보통");
        pick(edit, R.id.religion_text, "무교");
        pick(edit, R.id.blood_type_text, "O형");
        pick(edit, R.id.liquor_text, "가끔 마심");
        pick(edit, R.id.smoke_text, "비흡연");
        // With every field filled the submit goes through: the one-button alert shows and the
        // status moves to review.
        click(edit, R.id.confirm_button);
        dialog(edit, "oneButtonAlertDialogFragment");
        assertEquals("프로필을 심사하고 있어요. 조금만 기다려주세요", text(edit, R.id.status_text));
        assertEquals("A", SharedPrefHelper.getInstance(edit).getSharedPreferences("USER_STATUS", ""));

        // A fresh activity shows only what was stored, so these checks prove the values were saved
        // and not just displayed. Age is compared through DateUtil, not a literal, so the check
        // holds as years pass.
        ProfileEditActivity again = open();
        assertEquals("새내기", text(again, R.id.name_text));
        assertEquals(DateUtil.getAgeString("1996"), text(again, R.id.age_text));
        assertEquals("활발한, 긍정적인", text(again, R.id.personality_text));
        // The third address part (합정동) is dropped.
        assertEquals("서울특별시 마포구", text(again, R.id.region_text));
        assertEquals("디자이너", text(again, R.id.job_text));
        // Height is picked as a bare number and shown with "cm" appended.
        assertEquals("165cm", text(again, R.id.height_text));
        // The uploaded address ends in .jpg even though the picked file was a PNG.
        assertTrue(url(again, 1).endsWith(".jpg"));
    }

    @Test
    public void aMembersPicksAreSavedAtOnceAndAnEditGoesToReview() throws Exception {
        // For an existing member each picker choice is saved on its own, which is why no confirm
        // button is shown.
        DetailTest.signIn("man@bridge.example");
        ProfileEditActivity edit = open();
        assertFalse(shown(edit.findViewById(R.id.confirm_button)));

        click(edit, R.id.height_text);
        DialogFragment heights = dialog(edit, "profileDialogFragment");
        // The picker marks the current value, which is 178 for this member.
        assertTrue(row(heights, "178").isSelected());
        row(heights, "180").performClick();
        run(100);
        // Job is picked in two steps: the marked group row 전문직, then 의사 inside it.
        click(edit, R.id.job_text);
        DialogFragment jobs = dialog(edit, "profileDialogFragment");
        assertTrue(row(jobs, "전문직").isSelected());
        row(jobs, "의사").performClick();
        run(100);
        // While editing, the field reads "group, job". After reopening, only the job is shown.
        assertEquals("전문직, 의사", text(edit, R.id.job_text));

        // Two personalities must stay chosen: with one the picker refuses and stays open.
        click(edit, R.id.personality_text);
        DialogFragment many = dialog(edit, "profileDialogFragment");
        assertTrue(row(many, "다정한").isSelected() && row(many, "유머있는").isSelected());
        row(many, "유머있는").performClick();
        many.getDialog().findViewById(R.id.confirm_button).performClick();
        run(50);
        assertEquals("2개를 선택해 주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(many.getDialog().isShowing());
        // A replacement row picked in the still-open dialog makes two choices again, and the next
        // confirm is accepted.
        row(many, "차분한").performClick();
        many.getDialog().findViewById(R.id.confirm_button).performClick();
        run(50);
        assertEquals("다정한, 차분한", text(edit, R.id.personality_text));
        // pickMany also clears any other marked rows, so exactly these two interests remain.
        pickMany(edit, R.id.add_interest_button, "영화", "요리");
        click(edit, R.id.add_date_button); // a cancelled pick changes nothing
        DialogFragment dates = dialog(edit, "profileDialogFragment");
        row(dates, "산책").performClick();
        dates.getDialog().findViewById(R.id.cancel_button).performClick();
        // The longer run lets pending work settle before counting. The member's two date chips are
        // unchanged.
        run(500);
        assertEquals(2, chips(edit, R.id.date_layout));

        ProfileEditActivity again = open();
        assertEquals("180cm", text(again, R.id.height_text));
        assertEquals("의사", text(again, R.id.job_text));
        assertEquals("다정한, 차분한", text(again, R.id.personality_text));
        assertEquals(2, chips(again, R.id.interest_layout));
        assertEquals(2, chips(again, R.id.date_layout));
        // Picker choices never reveal the confirm button, even after a reload.
        assertFalse(shown(again.findViewById(R.id.confirm_button)));

        // A typed nickname is different: it needs confirm and sends the profile to review.
        type(again, R.id.name_text, "민준이");
        click(again, R.id.confirm_button);
        dialog(again, "oneButtonAlertDialogFragment");
        assertEquals("프로필을 심사하고 있어요. 조금만 기다려주세요", text(again, R.id.status_text));
        // The reopened editor already shows the new nickname while it is under review.
        assertEquals("민준이", text(open(), R.id.name_text));
    }

    @Test
    public void photosAreMadeMainDeletedAndUploaded() throws Exception {
        DetailTest.signIn("man@bridge.example");
        ProfileEditActivity edit = open();
        // The starting addresses are recorded so that photo moves can be traced by identity.
        String first = url(edit, 0), second = url(edit, 1), third = url(edit, 2);

        // Making slot 2 the main photo swaps it with slot 0, so slot 2 then holds the old main
        // photo.
        photoMenu(edit, 2, "대표 사진으로 변경");
        assertEquals(third, url(edit, 0));
        assertEquals(first, url(edit, 2));
        // Reordering photos, unlike picker choices, reveals the confirm button.
        assertTrue(shown(edit.findViewById(R.id.confirm_button)));
        // Deleting slot 1 shifts the later photos down, so the old main photo moves from slot 2 to
        // slot 1.
        photoMenu(edit, 1, "삭제하기");
        assertEquals(first, url(edit, 1));
        photo(edit, 5); // an empty slot past the photos fills the first free one
        click(edit, R.id.confirm_button);
        dialog(edit, "oneButtonAlertDialogFragment");

        ProfileEditActivity again = open();
        assertEquals(third, url(again, 0));
        assertEquals(first, url(again, 1));
        // Slot 2 now holds the new upload: a .jpg address that differs from the deleted second
        // photo.
        assertTrue(url(again, 2).endsWith(".jpg") && !url(again, 2).equals(second));

        // Fewer than two photos can't go to review; leaving unsaved asks first.
        photoMenu(again, 2, "삭제하기");
        // Slot 2 is deleted before slot 1 so the shift after a deletion doesn't change which photo
        // slot 1 holds. One photo remains.
        photoMenu(again, 1, "삭제하기");
        click(again, R.id.confirm_button);
        until(() -> "사진을 2장 이상 등록해주세요".equals(snackbar(again)));
        // With unsaved deletions, back asks first. Confirming finishes the activity without
        // saving.
        click(again, R.id.back_button);
        DialogFragment leave = dialog(again, "alertDialogFragment");
        assertEquals("저장하지 않고 나갈까요?", ((TextView) leave.getDialog().findViewById(R.id.title_text)).getText().toString());
        leave.getDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void regionComesFromThePlaceSearch() throws Exception {
        DetailTest.signIn("man@bridge.example");
        ProfileEditActivity edit = open();
        // The locale is changed after the editor opens, so the language check runs at click time,
        // before any search starts.
        Locale.setDefault(Locale.US); // a device in English
        click(edit, R.id.region_text);
        assertEquals("기기의 언어설정을 한국어로 변경 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());

        Locale.setDefault(Locale.KOREA);
        // An address with a single part is refused as too coarse.
        region(edit, "마포구");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("더 상세한 주소를 입력해주세요."));
        // This three-part address isn't saved, and the member's earlier region stays on screen.
        region(edit, "제주특별자치도 제주시 노형동");
        assertEquals("지역을 저장하지 못했어요. 다시 선택해주세요", ShadowToast.getTextOfLatestToast());
        assertEquals("서울특별시 강남구", text(edit, R.id.region_text));

        // A leading country name is dropped before two parts are kept: 대한민국 경기도 성남시 분당구 shows as
        // 경기도 성남시. The toast names the three parts that follow the country.
        region(edit, "대한민국 경기도 성남시 분당구");
        assertEquals("경기도 성남시", text(edit, R.id.region_text));
        // This toast carries a custom view, so its text is read from that view.
        TextView saved = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("'경기도 성남시 분당구'으로 저장되었습니다.", saved.getText().toString());
        // The save gets time to finish before the fresh editor checks it.
        run(500);
        assertEquals("경기도 성남시", text(open(), R.id.region_text));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs up as SignUpActivity hands over to SmsAuthActivity: a code is "texted" and typed in. */
    public static void signUp(String email, String phone) {
        // Gender, email and password arrive as extras, the way the sign-up screen hands them over.
        Intent intent = new Intent(app(), SmsAuthActivity.class)
                .putExtra("gender", "F").putExtra("email", email).putExtra("password", "password1234");
        SmsAuthActivity sms = Robolectric.buildActivity(SmsAuthActivity.class, intent).setup().get();
        type(sms, R.id.cell_phone_number_edit_text, phone);
        click(sms, R.id.send_auth_button);
        // A one-element array lets the lambda store the code it finds.
        String[] code = new String[1];
        until(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackendServer")) {
                // The code is taken from the backend log line for the phone-auth request. The loop
                // doesn't stop at the first match, so the last match wins.
                Matcher matcher = Pattern.compile("authphone .* code (\\d+)").matcher(item.msg);
                if (matcher.find()) {
                    code[0] = matcher.group(1);
                }
            }
            // Done only when a code was found and the code field is visible, so the typing below
            // doesn't reach a hidden field.
            return code[0] != null && shown(sms.findViewById(R.id.sms_auth_number_edit_text));
        });
        type(sms, R.id.sms_auth_number_edit_text, code[0]);
        click(sms, R.id.auth_button);
        // getNextStartedActivity removes each intent it returns, so every poll skips past other
        // started activities until MainActivity appears.
        until(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Opens the editor as the profile tab does and waits for my profile. */
    private static ProfileEditActivity open() {
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // A non-empty status line marks that the profile has loaded. A further run(200) follows
        // before tests read the fields.
        until(() -> !text(edit, R.id.status_text).isEmpty());
        run(200);
        return edit;
    }

    /**
     * Taps the matching row of a single-choice picker with no confirm, because these pickers act
     * on the tap.
     */
    private static void pick(Activity activity, int id, String value) {
        click(activity, id);
        row(dialog(activity, "profileDialogFragment"), value).performClick();
        run(100);
    }

    /**
     * Makes the selection exactly equal to values: missing values are marked first, every other
     * marked row is then cleared, and confirm is pressed. A value not in the list makes row()
     * return null, and the call fails.
     */
    private static void pickMany(Activity activity, int id, String... values) {
        click(activity, id);
        DialogFragment dialog = dialog(activity, "profileDialogFragment");
        for (String value : values) {
            TextView row = row(dialog, value);
            if (!row.isSelected()) {
                row.performClick();
            }
        }
        // row() returns null past the adapter's item count, which ends the loop.
        for (int i = 0; ; i++) { // unmark the rest
            TextView row = row(dialog, i);
            if (row == null) {
                break;
            }
            if (row.isSelected() && !List.of(values).contains(row.getText().toString())) {
                row.performClick();
            }
        }
        dialog.getDialog().findViewById(R.id.confirm_button).performClick();
        run(100);
    }

    /**
     * A filled slot opens its menu in the same tagged picker dialog; choice is the label of a menu
     * row.
     */
    private static void photoMenu(Activity activity, int slot, String choice) {
        click(activity, SLOTS[slot]);
        row(dialog(activity, "profileDialogFragment"), choice).performClick();
        run(50);
    }

    /** Picks a photo in the gallery, crops it with the cropper and waits for its upload. */
    private static void photo(ProfileEditActivity edit, int slot) throws Exception {
        // A gallery activity is registered for ACTION_PICK on images so that the pick intent the
        // editor starts resolves.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.gallery";
        info.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(gallery, info);

        // A real 40x30 PNG in the cache directory gives the cropper an image it can decode.
        File file = File.createTempFile("picked", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(edit, SLOTS[slot]);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The count is taken before the result goes back, so the wait below ends on this photo's
        // upload.
        int uploads = uploads();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The editor must have started the cropper. Its result is passed back to the editor by
        // hand, like the gallery result above.
        CropImageActivity crop = next(CropImageActivity.class);
        click(crop, android.R.id.button1);
        shadowOf(edit).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        until(() -> uploads() > uploads);
        run(100);
    }

    /**
     * Counts log lines for "POST / " that end in 201. The count grows across the whole test, which
     * is why photo compares before and after.
     */
    private static int uploads() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackendServer")) {
            count += item.msg.startsWith("POST / ") && item.msg.endsWith("201") ? 1 : 0;
        }
        return count;
    }

    /** Searches the place in the Places stand-in and hands the result back. */
    private static void region(ProfileEditActivity edit, String address) {
        // The click starts the place search. Its result goes back through receiveResult, as with
        // the cropper.
        click(edit, R.id.region_text);
        AutocompleteActivity search = next(AutocompleteActivity.class);
        type(search, android.R.id.edit, address);
        click(search, android.R.id.button1);
        shadowOf(edit).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        run(100);
    }

    /** The picker row showing this text, bound as the list binds it. */
    private static TextView row(DialogFragment dialog, String text) {
        // Walks positions until a row's text matches and returns null when the list runs out.
        for (int i = 0; ; i++) {
            TextView row = row(dialog, i);
            if (row == null || text.equals(row.getText().toString())) {
                return row;
            }
        }
    }

    /**
     * Rows are bound from the adapter, not taken from laid-out children, so positions past the
     * visible area still work. The returned view carries what bindViewHolder set, such as the
     * selection state and the row's click behaviour.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static TextView row(DialogFragment dialog, int position) {
        RecyclerView list = dialog.getDialog().findViewById(R.id.select_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        if (position >= adapter.getItemCount()) {
            return null;
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // Returns only once the tagged fragment's dialog is showing, so callers can use
        // getDialog() at once.
        until(() -> (dialog[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        return dialog[0];
    }

    /** The address the photo slot loads (Volley's NetworkImageView keeps it to itself). */
    private static String url(Activity activity, int slot) throws Exception {
        // Reads the private mUrl field by reflection, so the slot view must be a NetworkImageView.
        Field url = NetworkImageView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(activity.findViewById(SLOTS[slot]));
    }

    /**
     * Only TextView children are counted; other children of the layout are left out.
     */
    private static int chips(Activity activity, int id) {
        ViewGroup layout = activity.findViewById(id);
        int count = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            count += layout.getChildAt(i) instanceof TextView ? 1 : 0;
        }
        return count;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        // Returns null when no snackbar is attached, which the equals checks in until conditions
        // treat as no match.
        View view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
