/*
 * Drives the user detail screen end to end under Robolectric. Each test signs in as a fixture
 * account and opens another user's detail with the same intent the app's lists build. It then
 * clicks buttons and checks dialogs, snackbars, status texts and the stored heart balance. Every
 * helper that reads the screen first waits for the asynchronous work it depends on, so the steps
 * must run in the order written. Later steps often sign in as the other user to confirm what the
 * first user's action left behind.
 */
package com.elrezo.bridge.domain.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.appeal.AppealWriteActivity;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.main.MainActivity;
import com.elrezo.bridge.domain.sign.SignInActivity;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.SharedPrefHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class DetailTest extends AppRunner {

    /**
     * The refused state shows the second status dot but not the third, and the like button offers
     * a repeat. The text typed into the confirmation's edit field is what the recipient later sees
     * quoted as the message.
     */
    @Test
    public void likeAgainAfterARefusalCosts15AndCarriesTheMessage() {
        signIn("man@bridge.example");
        DetailActivity detail = open("2005", "민서", null);
        // Waiting for one appeal row ensures the profile body has loaded, not only the name,
        // before its dots and texts are read.
        until(() -> appeals(detail).getChildCount() == 1);
        assertTrue(shown(detail.findViewById(R.id.dot_2)) && !shown(detail.findViewById(R.id.dot_3)));
        assertEquals("\"대화가 잘 통하는 사람\"", text(detail, R.id.ideal_text));
        assertEquals("다시 좋아요 보내기", text(detail, R.id.like_button));

        click(detail, R.id.like_button);
        DialogFragment ask = dialog(detail, "alertDialogFragment");
        assertEquals("다시 좋아요를 보낼까요?", text(ask, R.id.title_text));
        assertEquals("하트 15개가 필요합니다", text(ask, R.id.alert_text));
        ((TextView) ask.getDialog().findViewById(R.id.edit_text)).setText("한 번 더 용기 내요");
        ask.getDialog().findViewById(R.id.confirm_button).performClick();
        // The one-button notice appears only once the like has gone through, and only then is the
        // heart balance expected to drop.
        until(() -> detail.getFragmentManager().findFragmentByTag("oneButtonAlertDialogFragment") != null);
        until(() -> point() == 13); // 25 + the day's 3 - 15
        assertEquals("상대방의 응답을 기다리고 있어요", text(detail, R.id.like_status_text));

        // The report goes by e-mail with both ids.
        click(detail, R.id.report_button);
        // The report is started wrapped in EXTRA_INTENT, as a chooser does, so the mail intent is
        // unwrapped before its mailto data and body are checked.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("신고자: 1001\n신고 대상: 2005"));

        // Signing in as the recipient and opening the sender's detail must show the quoted message
        // and the reply buttons.
        signIn("minseo@bridge.example");
        DetailActivity hers = open("1001", "민준", null);
        assertEquals("\"한 번 더 용기 내요\"", text(hers, R.id.message_text));
        assertTrue(shown(hers.findViewById(R.id.reply_button_layout)));
    }

    /**
     * A first like is priced at five hearts, and after confirming, the stored balance settles at
     * 45.
     */
    @Test
    public void aFirstLikeCostsFive() {
        signIn("seojun@bridge.example");
        DetailActivity detail = open("2004", "수아", null);
        assertEquals("좋아요 보내기", text(detail, R.id.like_button));
        click(detail, R.id.like_button);
        DialogFragment ask = dialog(detail, "alertDialogFragment");
        assertEquals("좋아요를 보낼까요?", text(ask, R.id.title_text));
        assertEquals("하트 5개가 필요합니다", text(ask, R.id.alert_text));
        ask.getDialog().findViewById(R.id.confirm_button).performClick();
        until(() -> point() == 45);
    }

    @Test
    public void repliesToALike() {
        signIn("man@bridge.example");
        DetailActivity refused = open("2002", "지우", null);
        // A refusal collapses the message layout to zero height instead of removing it, and sets
        // both the snackbar and the status text. An acceptance turns the like button into a chat
        // button, and confirming its notice starts the channel screen.
        assertTrue(shown(refused.findViewById(R.id.message_text)));
        click(refused, R.id.reply_no_button);
        until(() -> "좋아요를 거절하셨습니다".equals(snackbar(refused)));
        assertEquals(0, refused.findViewById(R.id.message_layout).getLayoutParams().height);
        assertEquals("좋아요를 거절하셨습니다", text(refused, R.id.like_status_text));

        DetailActivity accepted = open("2004", "수아", null);
        click(accepted, R.id.reply_yes_button);
        DialogFragment done = dialog(accepted, "oneButtonAlertDialogFragment");
        assertEquals("좋아요를 수락하셨어요", text(done, R.id.title_text));
        assertEquals("대화하러 가기", text(accepted, R.id.like_button));
        done.getDialog().findViewById(R.id.confirm_button).performClick();
        next(ChannelActivity.class);
    }

    @Test
    public void favorAndFavorBack() {
        signIn("jiwoo@bridge.example");
        DetailActivity plain = open("1005", "지호", null);
        // With no like between the two users, the button sends a favour at once, without a
        // confirmation dialog.
        assertEquals("괜찮아요", text(plain, R.id.like_button));
        click(plain, R.id.like_button);
        // The status must be both set and visible, because text alone could sit in a hidden view.
        until(() -> "호감을 보냈어요".equals(text(plain, R.id.like_status_text)) && shown(plain.findViewById(R.id.like_status_text)));

        DetailActivity favorMe = open("1002", "서준", null);
        click(favorMe, R.id.like_button);
        DialogFragment done = dialog(favorMe, "oneButtonAlertDialogFragment");
        assertEquals("대화하러 가기", text(favorMe, R.id.like_button));
        done.getDialog().findViewById(R.id.confirm_button).performClick();
        next(ChannelActivity.class);
    }

    @Test
    public void chatOpensOnlyWhileTheOtherSideStays() {
        signIn("man@bridge.example");
        DetailActivity match = open("2001", "서연", null);
        click(match, R.id.like_button);
        next(ChannelActivity.class);

        signIn("woman@bridge.example");
        // The other user leaves the chat through the same request the chat screens send.
        send("https://api.example/fbchat/leave", "1001");
        signIn("man@bridge.example");
        DetailActivity left = open("2001", "서연", null);
        click(left, R.id.like_button);
        until(() -> "해당 사용자가 대화방을 나갔습니다".equals(snackbar(left)));
        // Every launch after that must be implicit, so no channel or other screen was opened.
        // signIn has already cleared the earlier launches.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            assertNull(intent.getComponent());
        }
    }

    @Test
    public void ownAppealsAreWrittenAndDeletedFromMyProfile() {
        signIn("man@bridge.example");
        // The fromMyProfile flag opens one's own detail, which hides the detail button row and
        // offers appeal writing instead.
        DetailActivity mine = open("1001", "민준", "fromMyProfile");
        until(() -> appeals(mine).getChildCount() == 1);
        assertFalse(shown(mine.findViewById(R.id.detail_button_layout)));

        click(mine, R.id.write_appeal_button);
        AppealWriteActivity write = next(AppealWriteActivity.class);
        type(write, R.id.appeal_edit_text, "주말엔 등산 가요");
        click(write, R.id.write_button);
        until(write::isFinishing);
        // The write screen's result code is handed back by hand because the two activities are
        // built separately. The detail then reloads its appeals, with the new one listed first.
        shadowOf(mine).receiveResult(new Intent(mine, AppealWriteActivity.class), shadowOf(write).getResultCode(), null);
        until(() -> appeals(mine).getChildCount() == 2);
        assertEquals("주말엔 등산 가요", ((TextView) appeals(mine).getChildAt(0).findViewById(R.id.content_text)).getText().toString());

        // The list inside the menu dialog must be measured and laid out before RecyclerView
        // creates item views that can be read or clicked.
        appeals(mine).getChildAt(0).findViewById(R.id.more_button).performClick();
        run(50);
        DialogFragment menu = dialog(mine, "profileDialogFragment");
        androidx.recyclerview.widget.RecyclerView list = menu.getDialog().findViewById(R.id.select_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        assertEquals("삭제하기", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // Deleting the newest appeal leaves only the earlier one.
        until(() -> appeals(mine).getChildCount() == 1);
        assertEquals("요즘 맛집 탐방에 빠졌어요. 추천 받아요!",
                ((TextView) appeals(mine).getChildAt(0).findViewById(R.id.content_text)).getText().toString());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in through the real sign-in screen with the fixture password and waits for a
     * MainActivity launch, skipping any other launch. The launch queue is then cleared so that
     * later checks see only their own launches. Other tests share this method.
     */
    public static void signIn(String email) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, "password1234");
        click(signIn, R.id.sign_in_button);
        until(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Opens a user's detail as the app's lists do (the user, and the flag of the opening screen). */
    private static DetailActivity open(String userId, String name, String flag) {
        // Only the id is set, so the screen loads the rest itself. Seeing the expected name marks
        // that load as done.
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(app(), DetailActivity.class).putExtra("user", user);
        // A null flag stands for opening from a list other than one's own profile. Otherwise the
        // flag's name is the extra key, set to true.
        if (flag != null) {
            intent.putExtra(flag, true);
        }
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        until(() -> name.equals(text(detail, R.id.name_text)));
        return detail;
    }

    /** A request the app sends for the signed-in user, as its chat screens do. */
    private static void send(String url, String userId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", userId));
        // A one-element array lets the callback record completion. The wait below holds the test
        // until a response arrives.
        boolean[] done = {false};
        new RequestFactory().create(HttpUtil.getHttpRequestVO(url, Result.class, params, HttpMethod.POST, app()),
                new HttpResponseCallback<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        done[0] = true;
                    }
                }).execute();
        until(() -> done[0]);
    }

    private static int point() {
        // Reads the heart balance the app keeps in shared preferences under POINT.
        return SharedPrefHelper.getInstance(app()).getSharedPreferences("POINT", 0);
    }

    private static ViewGroup appeals(Activity activity) {
        return activity.findViewById(R.id.appeal_detail_layout);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] dialog = new DialogFragment[1];
        // The wait needs both the fragment and its dialog, because a fragment can be found before
        // its dialog is created.
        until(() -> (dialog[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0].getDialog() != null);
        return dialog[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity activity) {
        // The snackbar is looked up from the decor view. A null result means none is shown right
        // now.
        View view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
