/*
 * Exercises the chat screens of ChannelActivity against the local server and Firestore with seeded
 * users and channels. It covers the list, unlocking a channel for points, leaving, paging and live
 * messages in a room, and the refund when a fresh unlock is cancelled. The other user is played
 * from here, either by writing Firestore documents directly or by signing in to the server over
 * HTTP and posting one request. Results are checked on screen, in the Firestore documents and in
 * the BackendServer log. clearMessages removes the room's messages and the 25 paging channels
 * after each test.
 */
package com.elrezo.bridge.domain.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrezo.bridge.AppRunner;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.model.ChatChannel;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChatTest extends AppRunner {

    /**
     * The room of users 1001 and 2001. The same id names the message collection and each side's
     * channel document.
     */
    private static final String ROOM = "1001_2001";

    /**
     * Obtained when the test instance is built, before startHost runs.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @After
    public void clearMessages() {
        // Each message document is deleted by its id; the room and channel documents stay.
        for (DocumentSnapshot message : db.collection("ChatMessages").document(ROOM).collection("messages").get().getResult()) {
            db.collection("ChatMessages").document(ROOM).collection("messages").document(message.getId()).delete();
        }
        // Deleting a document that does not exist succeeds in Firestore, so this runs after every
        // test, not only the paging one.
        for (int i = 0; i < 25; i++) {
            channel("1001", "page" + i).delete();
        }
    }

    @Test
    public void channelListShowsMyChannelsAndUnlocksOneFor30Points() {
        ChannelActivity chat = openChat("woman@bridge.example");
        // Rows get their names once the user details arrive, so the wait is by name.
        until(() -> row(chat, "민준") != null && row(chat, "하준") != null);
        assertEquals("N", text(row(chat, "하준"), R.id.text_group_channel_list_unread_count));
        // Points are read before unlocking so the 30 deducted can be checked as a difference.
        int points = point(chat);

        row(chat, "민준").performLongClick();
        run(50);
        // The local dialog() does not wait, so null right after the run means the long press
        // opened no alert.
        assertNull(dialog(chat, "alertDialogFragment"));

        row(chat, "하준").performClick();
        run(50);
        assertEquals("하준님과의 대화방을 열까요?", text(dialog(chat, "alertDialogFragment").getDialog(), R.id.title_text));
        confirm(chat, "alertDialogFragment");
        until(() -> "하준".equals(text(chat, R.id.name_text)));
        until(() -> point(chat) == points - 30);
        // The unlock is recorded on the other side too: user 2001's channel document 1004_2001
        // gets didOpenLock.
        assertTrue((Boolean) db.collection("ChatChannels").document("2001").collection("channels")
                .document("1004_2001").get().getResult().getData().get("didOpenLock"));
    }

    @Test
    public void lockedChannelNeedsPointsAndLongPressLeavesIt() {
        ChannelActivity chat = openChat("man@bridge.example");
        until(() -> row(chat, "서연") != null);

        row(chat, "서연").performClick();
        run(50);
        // This user's points fall short of the cost, so the shortage alert shows and confirming it
        // asks for ShopActivity.
        assertEquals("하트가 부족합니다", text(dialog(chat, "alertDialogFragment").getDialog(), R.id.title_text));
        confirm(chat, "alertDialogFragment");
        next(ShopActivity.class);

        // A long press offers to leave. Confirming deletes the user's own channel document and
        // sets didUserLeave on the other side's copy.
        row(chat, "서연").performLongClick();
        run(50);
        confirm(chat, "alertDialogFragment");
        until(() -> shown(chat.findViewById(R.id.empty_list_layout)));
        assertFalse(db.collection("ChatChannels").document("1001").collection("channels").document(ROOM).get().getResult().exists());
        assertTrue((Boolean) db.collection("ChatChannels").document("2001").collection("channels")
                .document(ROOM).get().getResult().getData().get("didUserLeave"));
    }

    @Test
    public void withoutChannelsTheEmptyStateShowsUntilAMatchArrives() throws Exception {
        ChannelActivity chat = openChat("seojun@bridge.example");
        until(() -> shown(chat.findViewById(R.id.empty_list_layout)));
        assertEquals("아직 연결된 인연이 없네요\n상대와 서로 좋아요 또는 서로 호감을 하면\n대화를 나눌 수 있습니다", text(chat, R.id.empty_list_desc));

        // The other user's reply, sent over HTTP, makes the match, and the open list gains the new
        // row without any action here.
        otherSide("woman@bridge.example", "/card/reply", "userid=1002&value=A");
        until(() -> row(chat, "서연") != null);
        assertFalse(shown(chat.findViewById(R.id.empty_list_layout)));
    }

    @Test
    public void unlockingAChannelTheOtherSideJustLeftIsRefused() throws Exception {
        ChannelActivity chat = openChat("woman@bridge.example");
        until(() -> row(chat, "하준") != null);
        row(chat, "하준").performClick();
        run(50);
        // The other user leaves between the tap and the confirm, so the unlock finds the channel
        // gone.
        otherSide("hajun@bridge.example", "/fbchat/leave", "userid=2001");
        confirm(chat, "alertDialogFragment");
        until(() -> dialog(chat, "oneButtonAlertDialogFragment") != null);
        assertEquals("상대방이 대화방을 나가 대화를 시작할 수 없습니다",
                text(dialog(chat, "oneButtonAlertDialogFragment").getDialog(), R.id.title_text));
        RecyclerView list = chat.findViewById(R.id.recycler_group_channel_list);
        // The list still holds its one row, and no charge to user 2001 was logged.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(logged("point 2001 -30"));
    }

    @Test
    public void chatRoomLoadsSendsReceivesLiveAndLeaves() {
        // 31 unread messages from 1001, one minute apart, the newest nine minutes old. That is one
        // more than the first page holds.
        for (int i = 1; i <= 31; i++) {
            message("1001", "메시지 " + i, new Date(System.currentTimeMillis() - (40 - i) * 60000L));
        }
        // The channel's count is set to match, so the row shows 31.
        channel("2001", ROOM).update("unReadCount", 31);
        ChannelActivity chat = openChat("woman@bridge.example");
        until(() -> row(chat, "민준") != null);
        assertEquals("31", text(row(chat, "민준"), R.id.text_group_channel_list_unread_count));
        row(chat, "민준").performClick();
        run(50);
        RecyclerView messages = chat.findViewById(R.id.recycler_group_chat);
        // Only the newest 30 load at first, with the newest at position 0.
        until(() -> messages.getAdapter().getItemCount() == 30 && "민준".equals(text(chat, R.id.name_text)));
        assertEquals("메시지 31", text(item(messages, 0), R.id.text_group_chat_message));
        // Opening the room marks the loaded 30 as read. The oldest message, not yet loaded, keeps
        // its 1, and the channel count drops to 0.
        until(() -> unread() == 1 && ((Number) channel("2001", ROOM).get().getResult().getData().get("unReadCount")).intValue() == 0);

        // The first drag pages in the 31st message, which is then marked read as well; the second
        // drag returns to the newest end.
        drag(messages, 20, 3000);
        until(() -> messages.getAdapter().getItemCount() == 31 && unread() == 0);
        drag(messages, 400, -3000);

        type(chat, R.id.edittext_group_chat_message, "반가워요");
        click(chat, R.id.button_group_chat_send);
        until(() -> "반가워요".equals(text(item(messages, 0), R.id.text_group_chat_message)));
        // The read receipt shows the other side's unread count on the sent message.
        assertEquals("1", text(item(messages, 0), R.id.text_group_chat_read_receipt));
        // Sending also updates the other side's channel document with the last message and an
        // unread count of 1.
        Map<String, Object> theirs = channel("1001", ROOM).get().getResult().getData();
        assertEquals("반가워요", theirs.get("lastChatMessage"));
        assertEquals(1, ((Number) theirs.get("unReadCount")).intValue());
        until(() -> logged("push 2001 -> 1001 서연: 반가워요"));

        for (DocumentSnapshot mine : messages().get().getResult()) {
            if ("반가워요".equals(mine.getData().get("message"))) {
                // Plays the other side reading: an unReadCount of 0 in Firestore hides the receipt
                // on screen as it changes.
                messages().document(mine.getId()).update("unReadCount", 0);
            }
        }
        until(() -> item(messages, 0).findViewById(R.id.text_group_chat_read_receipt).getVisibility() == View.INVISIBLE);
        // A new message from the other side appears at the top and is marked read at once while
        // the room is open.
        message("1001", "저도요", new Date());
        until(() -> "저도요".equals(text(item(messages, 0), R.id.text_group_chat_message)) && unread() == 0);

        click(chat, R.id.close_text);
        until(() -> dialog(chat, "alertDialogFragment") != null);
        // Leaving an older room carries no refund note, unlike leaving right after an unlock.
        assertTrue(text(dialog(chat, "alertDialogFragment").getDialog(), R.id.description_text).isEmpty());
        confirm(chat, "alertDialogFragment");
        until(() -> chat.findViewById(R.id.recycler_group_channel_list) != null && row(chat, "하준") != null);
        assertNull(row(chat, "민준"));
        assertTrue((Boolean) channel("1001", ROOM).get().getResult().getData().get("didUserLeave"));
    }

    @Test
    public void cancellingRightAfterUnlockingRefundsHalf() {
        ChannelActivity chat = openChat("woman@bridge.example");
        until(() -> row(chat, "하준") != null);
        row(chat, "하준").performClick();
        run(50);
        confirm(chat, "alertDialogFragment");
        until(() -> "하준".equals(text(chat, R.id.name_text)));
        click(chat, R.id.close_text);
        until(() -> dialog(chat, "alertDialogFragment") != null);
        // Closing right after an unlock offers a half refund: 15 of the 30 points come back, as
        // the server log shows.
        assertEquals("(하트 50% 환불)", text(dialog(chat, "alertDialogFragment").getDialog(), R.id.description_text));
        confirm(chat, "alertDialogFragment");
        until(() -> logged("point 2001 +15 (대화방 취소 환불)"));
        until(() -> chat.findViewById(R.id.recycler_group_channel_list) != null && row(chat, "민준") != null);
        assertNull(row(chat, "하준"));
    }

    /** The room is closed (the screen destroyed) while the cancel with refund is on its way. */
    @Test
    public void closingTheScreenBeforeTheCancelIsAnsweredEndsQuietly() {
        openChat("woman@bridge.example");
        // openChat's screen only gets the user signed in. A second ChannelActivity is built here
        // so its controller can destroy it.
        ActivityController<ChannelActivity> screen = Robolectric.buildActivity(ChannelActivity.class).setup();
        ChannelActivity chat = screen.get();
        until(() -> row(chat, "민준") != null);
        row(chat, "민준").performClick();
        until(() -> "민준".equals(text(chat, R.id.name_text)));
        click(chat, R.id.close_text);
        until(() -> dialog(chat, "alertDialogFragment") != null);
        dialog(chat, "alertDialogFragment").getDialog().findViewById(R.id.confirm_button).performClick();
        // The screen is destroyed right after the cancel is sent, so the answer arrives at a
        // destroyed activity.
        screen.pause().stop().destroy();
        until(() -> logged("POST /fbchat/cancel"));
        run(300);
        // The refund still happens on the server. Any exception in the late callback would come
        // out of run and fail the test.
        assertTrue(logged("point 2001 +15 (대화방 취소 환불)"));
    }

    /** A row bound to another channel while its user's answer is on the way shows only the new channel's user. */
    @Test
    public void aLateUserAnswerStaysOffARowBoundAgain() {
        ChannelActivity chat = openChat("woman@bridge.example");
        until(() -> row(chat, "민준") != null && row(chat, "하준") != null);
        RecyclerView list = chat.findViewById(R.id.recycler_group_channel_list);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(chat, "민준"));
        TextView topic = holder.itemView.findViewById(R.id.text_group_channel_list_topic);
        // The user-info requests are counted before the two binds, so both answers can be awaited.
        long asked = hits("GET /account/userinfos");
        ((ChannelListAdapter) list.getAdapter()).onBindViewHolder(holder, holder.getAdapterPosition());
        // recycled for 하준's channel before 민준's answer is back
        ((ChannelListAdapter) list.getAdapter()).onBindViewHolder(holder, 1 - holder.getAdapterPosition());
        // Records every text the topic receives after both binds. Only the second channel's user
        // may appear, even though the first answer also arrives.
        StringBuilder shown = new StringBuilder();
        topic.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.append(s).append(';');
            }
        });
        // Both answers have been served once the count rises by two; another 300 ms lets them be
        // delivered.
        until(() -> hits("GET /account/userinfos") == asked + 2);
        run(300);
        assertEquals("하준;", shown.toString());
    }

    @Test
    public void pullToRefreshShowsTheNewestPageAndScrollingLoadsTheNext() throws Exception {
        // Writes 25 channels an hour apart, the newest an hour old. Odd-numbered ones have no last
        // message, and their users cycle from 2002 to 2005.
        for (int i = 0; i < 25; i++) {
            Map<String, Object> doc = new HashMap<>();
            doc.put("channelId", "page" + i);
            doc.put("chatUserId", "200" + (2 + i % 4));
            if (i % 2 == 0) {
                doc.put("lastChatMessage", "지난 대화 " + i);
            }
            doc.put("updateTimeStamp", new Date(System.currentTimeMillis() - (i + 1) * 3600000L));
            channel("1001", "page" + i).set(doc);
        }
        ChannelActivity chat = openChat("man@bridge.example");
        RecyclerView list = chat.findViewById(R.id.recycler_group_channel_list);
        // 26 rows: the seeded channel plus the 25 written here.
        until(() -> list.getAdapter().getItemCount() == 26);

        pullToRefresh(chat.findViewById(R.id.swipe_layout_group_channel_list));
        // After the refresh the list holds a single page of 20.
        until(() -> list.getAdapter().getItemCount() == 20);
        drag(list, 400, -6000);
        // Dragging toward the end loads the remaining six.
        until(() -> list.getAdapter().getItemCount() == 26);
        // rows scrolled off are bound again to other channels: each shows its own message or none
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each attached row is paired with the channel at its adapter position; a missing
            // message must show as an empty text.
            ChatChannel channel = ((ChannelListAdapter) list.getAdapter()).getChannelList().get(list.getChildAdapterPosition(list.getChildAt(i)));
            assertEquals(channel.getLastChatMessage() == null ? "" : channel.getLastChatMessage(), text(list.getChildAt(i), R.id.text_group_channel_list_message));
        }
    }

    /** Signs in as a user would (who has already let the app read contacts and notify) and taps chat. */
    private static ChannelActivity openChat(String email) {
        // Goes through openMain, so sign-in permissions are granted, and taps the chat button on
        // the main screen.
        click(openMain(email), R.id.chat_image_button);
        return next(ChannelActivity.class);
    }

    private com.google.firebase.firestore.CollectionReference messages() {
        return db.collection("ChatMessages").document(ROOM).collection("messages");
    }

    /** A message the other side's app writes. */
    private void message(String userId, String text, Date time) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("userId", userId);
        doc.put("message", text);
        doc.put("unReadCount", 1);
        doc.put("timeStamp", time);
        messages().add(doc);
    }

    private int unread() {
        int count = 0;
        for (DocumentSnapshot message : messages().get().getResult()) {
            count += ((Number) message.getData().get("unReadCount")).intValue();
        }
        return count;
    }

    private com.google.firebase.firestore.DocumentReference channel(String userId, String channelId) {
        return db.collection("ChatChannels").document(userId).collection("channels").document(channelId);
    }

    /** The other user's app: signs in on the server and sends one request. */
    private static void otherSide(String email, String path, String form) throws IOException {
        // The same base URL the app uses, so the request lands on BackendServer.
        String server = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        String cookie = post(server + "/account/signin", "passwd=password1234&email=" + URLEncoder.encode(email, "UTF-8"), null)
                .getHeaderField("Set-Cookie").split(";")[0];
        post(server + path, form, cookie);
    }

    private static HttpURLConnection post(String url, String form, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the request a POST with the form as its body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Cookie", cookie);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and waits for the answer; anything but 200 fails the
        // test.
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    private static View item(RecyclerView list, int position) {
        // Null when that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BackendServer")) {
            // Matches anywhere in the line, unlike hits, which matches from the start.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The pull gesture: SwipeRefreshLayout tells its listener when its spinner animation ends,
     * which needs real drawing, so the listener the fragment set is told here as that end would.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // A private field of SwipeRefreshLayout, read by reflection, so the name has to match the
        // library's.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        run(50);
    }

    /** A finger moved over the view from one height to another, slowly enough not to fling. */
    private static void drag(View view, float fromY, float toY) {
        // All events share one down time. Twenty moves come 50 ms apart and the release 2000 ms
        // after the press. From 20 to 3000, each step moves 149 pixels.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, toY, 0));
        // Advances Robolectric's clock two seconds so the scroll settles and delayed loads run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        run(50);
    }

    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_group_channel_list);
        // The list is null while the room is shown instead of the channel list, and then no row is
        // found. Only attached children are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.text_group_channel_list_topic))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity, a View or a Dialog. A null parent or an absent id gives null rather
        // than throwing.
        View view = parent == null ? null : parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Dialog) parent).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Unlike SignInTest.dialog, this returns at once, with null when no fragment has the tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void confirm(Activity activity, String tag) {
        dialog(activity, tag).getDialog().findViewById(R.id.confirm_button).performClick();
        run(50);
    }

    private static int point(Activity activity) {
        // The points the app keeps in preferences, 0 when none are stored.
        return SharedPrefHelper.getInstance(activity).getSharedPreferences("POINT", 0);
    }
}
