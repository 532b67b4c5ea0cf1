/*
 * Hosts the main screen: a five-page ViewPager of fragments with a custom tab bar, a point
 * counter, badge counts and a chat button whose icon shows whether any recent chat channel needs
 * attention. onCreate reads the User and SystemCheck objects from the launching intent, may show a
 * notice dialog, signs in to Firebase with the user's custom token to enable chat, builds the
 * pager and fetches badge counts. Push intents are routed by checkSchemeType from both onCreate
 * and onNewIntent. RefreshEvents from EventBus and a 60-second pause check in onResume set
 * needRefresh, which triggers a refetch of the counts and the chat indicator on the next resume.
 */
package com.elrezo.bridge.domain.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.domain.shop.ShopActivity;
import com.elrezo.bridge.model.ChatChannel;
import com.elrezo.bridge.model.SystemCheck;
import com.elrezo.bridge.model.UpdateInfo;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.RefreshEvent;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.today_tab_text)
    TextView todayTabText;
    @BindView(R.id.appeal_tab_text)
    TextView appealTabText;
    @BindView(R.id.card_list_tab_text)
    TextView cardListTabText;
    @BindView(R.id.evaluate_tab_text)
    TextView evaluateTabText;
    @BindView(R.id.profile_tab_text)
    TextView profileTabText;
    /**
     * Badge views over the evaluate and card list tabs; setEvaluateCount and setNewsCount show
     * them only for positive counts.
     */
    @BindView(R.id.evaluate_count_text)
    TextView evaluateCountTextView;
    @BindView(R.id.card_list_count_text)
    TextView cardListCountTextView;

    @BindView(R.id.chat_image_button)
    ImageButton chatButton;

    @BindView(R.id.point_text)
    TextView pointTextView;

    @BindView(R.id.content_viewpager)
    ViewPager viewPager;

    /**
     * Kept as fields so onPageSelected can call refresh() on the page just shown; their order in
     * setupViewPager defines pager positions 0 to 4.
     */
    private TodayFragment todayFragment;
    private AppealFragment appealFragment;
    private EvaluateFragment evaluateFragment;
    private CardListFragment cardListFragment;
    private ProfileFragment profileFragment;

    /**
     * Deserialized from the "user" intent extra; its id keys the Firestore chat query and its
     * point and login bonus values drive the point view and the bonus dialog.
     */
    private User user;

    /**
     * Last selected page; changeTabMenuView reads it before onPageSelected overwrites it, so it
     * can dim the previously active tab.
     */
    private int currentPosition = 0;

    /**
     * Set by REPLY or PUSH events or by a pause of at least 60 seconds, and consumed and cleared
     * in onResume.
     */
    private boolean needRefresh = false;
    /**
     * True only until the first onResume, which records the timing baseline instead of syncing.
     */
    private boolean isFirst = true;
    /**
     * isChatEnable becomes true only after Firebase custom-token sign-in succeeds; needMoveToChat
     * remembers a chat push that arrived before that, so it can be replayed once sign-in
     * completes.
     */
    private boolean isChatEnable = false;
    private boolean needMoveToChat = false;
    /**
     * Wall-clock baseline in milliseconds for the 60-second refresh check; it is set on the first
     * resume and reset only when the threshold is crossed, so it measures time since the last
     * refresh, not since the last pause.
     */
    private long resumeTime = 0;

    /**
     * elapsedRealtime of the back press that showed the exit snackbar; 0 means no pending press.
     */
    private long lastBackPressedTime;
    private Snackbar exitSnackbar;

    private FirebaseFirestore firestoreDb;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; the grant result is not used.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before any code below touches them.
        ButterKnife.bind(this);
        firestoreDb = FirebaseFirestore.getInstance();
        // Registering before checkSchemeType runs means the PUSH event it posts also reaches this
        // activity's onEvent and sets needRefresh.
        EventBus.getDefault().register(this);
        user = (User) getIntent().getSerializableExtra("user");
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (user != null && user.getGender() != null) {
            firebaseAnalytics.setUserProperty("profile_gender", user.getGender());
        }

        final SystemCheck systemCheckResponse = (SystemCheck) getIntent().getSerializableExtra("systemCheckResponse");

        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance(getApplicationContext());
        // Default -1 lets the first notice with any non-negative id pass; with 5 stored, notice 7
        // is shown and notice 5 is not.
        int recentNoticeId = sharedPrefHelper.getSharedPreferences("NOTICE_ID", -1);
        if (systemCheckResponse != null) {
            // The dialog needs at least a title or a description, and a notice id newer than the
            // last one dismissed with "don't read again".
            if ((StringUtil.isNotEmpty(systemCheckResponse.getTitle()) || StringUtil.isNotEmpty(systemCheckResponse.getDescription())) && systemCheckResponse.getNoticeid() > recentNoticeId) {
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("confirm", getString(R.string.dont_read_again));
                bundle.putString("cancel", getString(R.string.close));
                bundle.putString("title", systemCheckResponse.getTitle());
                bundle.putString("description", systemCheckResponse.getDescription());
                alertDialogFragment.setArguments(bundle);

                // Only the confirm button stores the notice id; closing the dialog leaves it
                // unstored, so the same notice appears on the next launch.
                alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onDialogConfirmed() {
                        SharedPrefHelper sharedPrefHelper = SharedPrefHelper.getInstance(getApplicationContext());
                        sharedPrefHelper.setSharedPreferences("NOTICE_ID", systemCheckResponse.getNoticeid().intValue());
                    }
                });
                alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
            }
        }

        if (user.getFirebaseToken() != null) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // The chat button stays unclickable until sign-in finishes, because ChannelActivity
            // depends on the Firebase session.
            chatButton.setClickable(false);
            auth.signInWithCustomToken(user.getFirebaseToken()).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // On success, clicks are re-enabled, the unread indicator is loaded, chat is
                    // marked usable, and a chat push deferred by checkSchemeType is carried out
                    // once.
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        LogUtil.d("signInWithCustomToken:success");
                        chatButton.setClickable(true);
                        setChatCount();
                        isChatEnable = true;
                        if (needMoveToChat) {
                            onClickChat();
                            needMoveToChat = false;
                        }

                    } else {
                        // If sign in fails, display a message to the user.
                        LogUtil.d("signInWithCustomToken:failure", task.getException());
                        // On failure, isChatEnable stays false and the button stays unclickable,
                        // so a deferred chat request is never replayed in this activity instance.
                        Toast.makeText(MainActivity.this, "대화방 접속에 실패하였습니다. 다시 시작해주세요.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }


        // The pager must exist before checkSchemeType, which calls setCurrentItem on it.
        setupViewPager();
        getCardUpdateInfo();
        setPoint(user.getPoint());

        checkSchemeType(getIntent());

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            showNotificationPermission();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkSchemeType(intent);
    }

    /**
     * Routes the "schemeType" extra of a push intent: evaluate selects page 2, likefavor page 3,
     * profile page 4, and chat opens ChannelActivity or defers it until sign-in. Unknown non-empty
     * values only post the PUSH event; intents without extras or with an empty type do nothing.
     */
    private void checkSchemeType(Intent intent) {
        if(intent.getExtras() == null) {
            return;
        }

        String schemeType = intent.getExtras().getString("schemeType");
        if(StringUtil.isEmpty(schemeType)) {
            return;
        }

        // Posted before the page change, so onEvent marks needRefresh and the next onResume
        // refetches counts and the chat indicator.
        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.PUSH));

        if("evaluate".equals(schemeType)) {
            // Animated page change; onPageSelected then restyles the tabs and refreshes that
            // fragment.
            viewPager.setCurrentItem(2);
        }
        else if("likefavor".equals(schemeType)) {
            viewPager.setCurrentItem(3);
        }
        else if("profile".equals(schemeType)) {
            viewPager.setCurrentItem(4);
        }
        else if("chat".equals(schemeType)) {
            if(isChatEnable) {
                onClickChat();
            }
            else {
                needMoveToChat = true;
            }
        }

    }

    /**
     * Launches the system request only when the permission is missing and no rationale is due;
     * when a rationale would be shown, nothing is requested.
     */
    private void showNotificationPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.POST_NOTIFICATIONS)) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }


    private void setPoint(int point) {

        // Zero or negative balances show an empty label instead of a number.
        if (point > 0) {
            pointTextView.setText(Integer.toString(point));
        } else {
            pointTextView.setText("");
        }
    }

    private void setupViewPager() {
        // Insertion order fixes the positions used everywhere in this class: 0 today, 1 appeal, 2
        // evaluate, 3 card list, 4 profile.
        Adapter adapter = new Adapter(getSupportFragmentManager());

        todayFragment = TodayFragment.newInstance();
        appealFragment = AppealFragment.newInstance();
        evaluateFragment = EvaluateFragment.newInstance();
        cardListFragment = CardListFragment.newInstance();
        profileFragment = ProfileFragment.newInstance();

        adapter.addFragment(todayFragment);
        adapter.addFragment(appealFragment);
        adapter.addFragment(evaluateFragment);
        adapter.addFragment(cardListFragment);
        adapter.addFragment(profileFragment);

        viewPager.setAdapter(adapter);
        // A limit of 4 with five pages keeps every page attached, so the refresh() calls below
        // reach fragments whose views still exist.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageSelected(int position) {
                // Must run before currentPosition is updated, since changeTabMenuView uses the old
                // value to dim the previous tab.
                changeTabMenuView(position);
                currentPosition = position;
                if (0 == position) {
                    todayFragment.refresh();
                } else if (1 == position) {
                    appealFragment.refresh();
                } else if (2 == position) {
                    evaluateFragment.refresh();
                } else if (3 == position) {
                    cardListFragment.refresh();
                } else if (4 == position) {
                    profileFragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setChatCount() {
        // Reads the 10 most recently updated channels under ChatChannels/{userId}/channels; the
        // "on" icon shows if any of them qualifies, and older channels are never checked.
        firestoreDb.collection("ChatChannels").document(user.getId()).collection("channels")
                .orderBy("updateTimeStamp", Query.Direction.DESCENDING).limit(10)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The complete listener also fires for failed tasks; existUnreadRoom then
                        // stays false and the "off" icon is shown.
                        boolean existUnreadRoom = false;

                        if (task.isSuccessful()) {
                            if (task.getResult().size() > 0) {

                                List<DocumentSnapshot> snapshots = task.getResult().getDocuments();
                                for (DocumentSnapshot snapshot : snapshots) {

                                    ChatChannel channel = snapshot.toObject(ChatChannel.class);
                                    // The first channel with unread messages decides the result
                                    // and stops the loop.
                                    if (channel.getUnReadCount() > 0) {
                                        existUnreadRoom = true;
                                        break;
                                    }

                                    // A channel also counts when its lock was never opened and the
                                    // user has not left it, even with zero unread messages.
                                    if (!channel.isDidOpenLock() && !channel.isDidUserLeave()) {
                                        existUnreadRoom = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (existUnreadRoom) {
                            chatButton.setImageResource(R.drawable.ico_chan_on);
                        } else {
                            chatButton.setImageResource(R.drawable.ico_heart_copy);
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any query failure falls back to the "off" icon.
                        chatButton.setImageResource(R.drawable.ico_heart_copy);
                    }
                });
    }

    /**
     * Shows the login bonus dialog when the user object carries a positive loginPoint, appending
     * the maximum free point line only when that value is non-null and positive.
     */
    public void doAfterLoading() {
        if (user.getLoginPoint() > 0) {

            String alertString = getString(R.string.bonus_buchi_alert, user.getLoginPoint());

            if (user.getMaxFreePoint() != null && user.getMaxFreePoint() > 0) {
                alertString = alertString + " " + getString(R.string.bonus_buchi_max, user.getMaxFreePoint());
            }

            OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.bonus_buchi));
            bundle.putString("description", getString(R.string.bonus_buchi_desc));
            bundle.putString("alert", alertString);
            oneButtonAlertDialogFragment.setArguments(bundle);
            oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");

            // Zeroing loginPoint on the shared user object makes later calls skip the dialog.
            user.setLoginPoint(0);
        }
    }

    @OnClick({R.id.add_point_image, R.id.point_text})
    void onClickPoint() {
        startActivity(new Intent(MainActivity.this, ShopActivity.class));
    }

    @OnClick(R.id.chat_image_button)
    void onClickChat() {
        startActivity(new Intent(MainActivity.this, ChannelActivity.class));
    }

    @OnClick(R.id.today_tab_text)
    void onClickTodayTab() {
        // Tapping the active tab is ignored; other taps jump to the page without animation, and
        // onPageSelected handles the restyling and refresh.
        if (currentPosition == 0)
            return;
        viewPager.setCurrentItem(0, false);
    }

    @OnClick(R.id.appeal_tab_text)
    void onClickAppealTab() {
        if (currentPosition == 1)
            return;
        viewPager.setCurrentItem(1, false);
    }

    @OnClick(R.id.evaluate_tab_text)
    void onClickEvaluateTab() {
        if (currentPosition == 2)
            return;

        viewPager.setCurrentItem(2, false);

    }

    @OnClick(R.id.card_list_tab_text)
    void onClickCardListTab() {
        if (currentPosition == 3)
            return;

        viewPager.setCurrentItem(3, false);

    }

    @OnClick(R.id.profile_tab_text)
    void onClickProfileTab() {
        if (currentPosition == 4)
            return;

        viewPager.setCurrentItem(4, false);

    }

    /**
     * Two passes: first resets the tab at currentPosition to its off icon and dimmed color, then
     * gives the tab at position its on icon and black text. Positions outside 0 to 4 leave that
     * pass without effect.
     */
    private void changeTabMenuView(int position) {

        if (currentPosition == 0) {
            todayTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_1_off), null, null);
            todayTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        } else if (currentPosition == 1) {
            appealTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_6_off), null, null);
            appealTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        } else if (currentPosition == 2) {
            evaluateTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_2_off), null, null);
            evaluateTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        } else if (currentPosition == 3) {
            cardListTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_3_off), null, null);
            cardListTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        } else if (currentPosition == 4) {
            profileTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_5_off), null, null);
            profileTabText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dimmed_color));
        }

        if (position == 0) {
            todayTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_1_on), null, null);
            todayTabText.setTextColor(Color.BLACK);
        } else if (position == 1) {
            appealTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_6_on), null, null);
            appealTabText.setTextColor(Color.BLACK);
        } else if (position == 2) {
            evaluateTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_2_on), null, null);
            evaluateTabText.setTextColor(Color.BLACK);
        } else if (position == 3) {
            cardListTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_3_on), null, null);
            cardListTabText.setTextColor(Color.BLACK);
        } else if (position == 4) {
            profileTabText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_menu_5_on), null, null);
            profileTabText.setTextColor(Color.BLACK);
        }
    }

    /**
     * Serves the fragment instances added through addFragment; list index equals pager position
     * and getCount is the list size.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }


    }

    /**
     * Returns -1 when the pager has not been bound yet.
     */
    public int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        // REPLY and PUSH only mark a refresh for the next onResume; CONNECT_CHAT reloads the chat
        // indicator immediately, and other actions, including EXPIRED_REFRESH_TIME posted by
        // onResume, are only logged.
        if (refreshEvent.action == RefreshEvent.Action.REPLY || refreshEvent.action == RefreshEvent.Action.PUSH) {
            needRefresh = true;
        }

        if (refreshEvent.action == RefreshEvent.Action.CONNECT_CHAT) {
            setChatCount();
        }

        LogUtil.d("MainActivity RefreshEvent : " + refreshEvent.action);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first syncs points and status from the server, whether or not a
        // refresh is due.
        if (!isFirst) {
            //포인트 동기화
            syncPointAndStatus(this);


            int duration = 0;
            if (resumeTime > 0) {
                long end = System.currentTimeMillis();
                long diff = end - resumeTime;
                // Example: baseline 10,000 ms and now 75,000 ms give 65 seconds, which is at least
                // 60, so the expiry event is posted, needRefresh is set and the baseline moves to
                // now.
                duration = (int) diff / 1000;
                if (60 <= duration) {
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.EXPIRED_REFRESH_TIME));
                    needRefresh = true;
                    resumeTime = System.currentTimeMillis();
                }
            }

            // Refetches badge counts and the chat indicator, then clears the flag so the next
            // resume does not repeat it without a new trigger.
            if (needRefresh) {
                getCardUpdateInfo();
                setChatCount();
                needRefresh = false;
            }

        } else {
            resumeTime = System.currentTimeMillis();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the current account, lets CommonUtil apply its status and updates the point label; a
     * null response leaves everything unchanged.
     */
    public void syncPointAndStatus(Context context) {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://server.example/account/myinfo", User.class, null, context);
        new RequestFactory().create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                if (response != null) {
                    CommonUtil.syncStatusByUser(getApplicationContext(), response);
                    setPoint(response.getPoint());
                }
            }
        }).execute();
    }


    /**
     * Fetches the notification counts: evaluateCount feeds the evaluate badge and likeMeCount
     * feeds the card list badge.
     */
    private void getCardUpdateInfo() {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://server.example/card/list/notification", UpdateInfo.class, null, getApplicationContext());
        new RequestFactory().create(requestVO, new HttpResponseCallback<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo response) {
                LogUtil.d("updateInfo : " + response);
                setEvaluateCount(response.getEvaluateCount());
                setNewsCount(response.getLikeMeCount());

            }

        }).execute();
    }

    /**
     * Counts of zero or less hide the badge instead of showing 0.
     */
    public void setEvaluateCount(int count) {
        if (count > 0) {
            evaluateCountTextView.setText(Integer.toString(count));
            evaluateCountTextView.setVisibility(View.VISIBLE);
        } else {
            evaluateCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setEvaluateCount, applied to the card list badge.
     */
    public void setNewsCount(int count) {
        if (count > 0) {
            cardListCountTextView.setText(Integer.toString(count));
            cardListCountTextView.setVisibility(View.VISIBLE);
        } else {
            cardListCountTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot break the two-second
        // window.
        long currentTime = SystemClock.elapsedRealtime();
        // Example: a press at 10,000 ms shows the snackbar; a second press at 11,500 ms is 1,500
        // ms later and exits, while one at 12,500 ms is 2,500 ms later, so it restarts the window
        // and shows a new snackbar.
        if (lastBackPressedTime > 0 && currentTime - lastBackPressedTime <= 2000) {
            super.onBackPressed();
        } else {
            lastBackPressedTime = currentTime;

            // Dismissing the previous snackbar keeps repeated slow presses from stacking messages.
            if (exitSnackbar != null) {
                exitSnackbar.dismiss();
                exitSnackbar = null;
            }

            exitSnackbar = SnackbarUtil.getSnackbar(todayTabText, getString(R.string.back_button_pressed_finish_notice));
            exitSnackbar.show();
        }
    }
}
