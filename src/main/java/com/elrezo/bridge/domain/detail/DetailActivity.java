/*
 * Shows one user's profile in a scrolling detail screen and drives the like, favor, reply and chat
 * actions for it. onCreate reads the passed User and four entry flags from the intent and calls
 * getUserInfo; that response runs initView, which fills every field and picks the action-bar state
 * in setLikeButton, and then getAppealList loads appeal cards into appealDetailLayout. The `user`
 * field stays null until that first response, and every click handler reads it. The action
 * callbacks replace or change `user`, rerun setLikeButton and post a RefreshEvent on EventBus.
 * likeButtonStatus, written by setLikeButton, chooses the branch clickLikeButton takes.
 */
package com.elrezo.bridge.domain.detail;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.appeal.AppealWriteActivity;
import com.elrezo.bridge.domain.chat.ChannelActivity;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.domain.common.UserImagePagerAdapter;
import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.model.AppealGroup;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.model.UserInfoCode;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CollectionUtil;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.RefreshEvent;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.elrezo.bridge.widget.AppealDetailLayout;
import com.elrezo.bridge.widget.ComputeScrollView;
import com.elrezo.bridge.widget.DetailTitleBar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class DetailActivity extends AppCompatActivity {
    @BindView(R.id.scroll_view)         ComputeScrollView scrollView;
    @BindView(R.id.toolbar)             DetailTitleBar titleBar;
    @BindView(R.id.title_name_text)     TextView titleNameText;
    @BindView(R.id.like_status_text)    TextView likeStatusText;
    @BindView(R.id.view_pager_layout)   RelativeLayout viewPagerLayout;
    @BindView(R.id.view_pager)          ViewPager viewPager;
    @BindView(R.id.message_layout)      RelativeLayout messageLayout;
    @BindView(R.id.message_text)        TextView messageText;
    @BindView(R.id.message_open_button) ImageButton messageOpenButton;
    @BindView(R.id.detail_button_layout)          RelativeLayout detailButtonLayout;
    @BindView(R.id.like_button_layout)      LinearLayout likeButtonLayout;
    @BindView(R.id.reply_button_layout)     LinearLayout replyButtonLayout;
    @BindView(R.id.like_image)          ImageView likeImage;
    @BindView(R.id.like_button)         TextView likeButton;

    @BindView(R.id.write_appeal_button)    LinearLayout writeAppealButton;
    @BindView(R.id.appeal_layout)    LinearLayout appealLayout;
    @BindView(R.id.appeal_detail_layout)    LinearLayout appealDetailLayout;

    /**
     * The six pager dots in order; setPhotoPager and the page listener index into this list by
     * image position, so only the first six images can ever have a dot.
     */
    @BindViews({R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6})
    List<View> pagerDotViewList;

    @BindView(R.id.name_text)           TextView nameText;
    @BindView(R.id.age_text)            TextView ageText;
    @BindView(R.id.ideal_text)          TextView idealText;
    @BindView(R.id.region_text)         TextView regionText;
    @BindView(R.id.job_text)            TextView jobText;
    @BindView(R.id.personality_text)    TextView personalityText;

    @BindView(R.id.height_text)         TextView heightText;
    @BindView(R.id.body_text)           TextView bodyText;
    @BindView(R.id.religion_text)       TextView religionText;
    @BindView(R.id.blood_type_text)     TextView bloodTypeText;
    @BindView(R.id.liquor_smoke_layout) RelativeLayout liquorSmokeLayout;
    @BindView(R.id.liquor_text)         TextView liquorText;
    @BindView(R.id.smoke_text)          TextView smokeText;
    @BindView(R.id.school_layout)       RelativeLayout schoolLayout;
    @BindView(R.id.school_text)         TextView schoolText;
    @BindView(R.id.mbti_layout)         RelativeLayout mbtiLayout;
    @BindView(R.id.mbti_text)           TextView mbtiText;

    @BindView(R.id.interest_title)      TextView interestTitle;
    @BindView(R.id.interest_layout)     FlowLayout interestLayout;
    @BindView(R.id.attractive_title)      TextView attractiveTitle;
    @BindView(R.id.attractive_layout)     FlowLayout attractiveLayout;
    @BindView(R.id.favor_title)      TextView favorTitle;
    @BindView(R.id.favor_layout)     FlowLayout favorLayout;
    @BindView(R.id.date_title)      TextView dateTitle;
    @BindView(R.id.date_layout)     FlowLayout dateLayout;

    /**
     * Values stored in likeButtonStatus by setLikeButton and compared in clickLikeButton; an empty
     * status means the point-charged like flow.
     */
    public static final String FAVOR_STATUS = "FAVOR";
    public static final String REPLY_FAVOR_STATUS = "REPLY_FAVOR";
    public static final String CHAT_STATUS = "CHAT";

    /**
     * Matched in onActivityResult to reload the appeal list after the write screen returns
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SUCCESS_APPEAL_WRITE = 111;

    /**
     * Null until the profile response reaches initView; later replaced by the like and reply
     * responses, and changed in place by the favor callbacks.
     */
    private User user;
    /**
     * Reset to an empty string at the start of every setLikeButton call, so a status from an
     * earlier state can't outlive a redraw.
     */
    private String likeButtonStatus;

    /**
     * Entry flags from intent extras, false when absent; setLikeButton and setAppealLayout use
     * them to hide or show whole sections.
     */
    private boolean fromChat;
    private boolean fromILike;
    private boolean fromEvaluate;
    private boolean fromMyProfile;

    /**
     * Screen size in pixels; its width sizes the photo pager and is passed to each appeal item.
     */
    private Point displaySize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);

        // Height is set to the screen width so the photo area is square, e.g. a 1080 px wide
        // screen gives a 1080 px tall pager.
        LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, displaySize.x
        );
        viewPagerLayout.setLayoutParams(viewPagerParams);

        // This local shadows the field and is used only for its id in getUserInfo; the field is
        // assigned later from the server copy in initView. The intent must carry a "user" extra.
        User user = (User) getIntent().getSerializableExtra("user");
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        fromILike = getIntent().getBooleanExtra("fromILike", false);
        fromEvaluate = getIntent().getBooleanExtra("fromEvaluate", false);
        fromMyProfile = getIntent().getBooleanExtra("fromMyProfile", false);
        getUserInfo(user);

        // Parallax the photo pager, fade the title bar and show the title name once scrolled past the profile header
        scrollView.setScrollListener(new ComputeScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Overscroll can report a negative scrollY; clamping to 0 keeps the pager and
                // title bar from moving the wrong way.
                int offset = Math.max(scrollY, 0);
                // The pager drifts down at a third of the scroll speed, e.g. scrollY 300 moves it
                // 100 px.
                viewPager.setTranslationY(offset / 3f);
                // Distance at which the name line reaches the bottom of the title bar; e.g.
                // nameText top 900 and bar height 150 give 750, so a scroll of 375 passes 0.5.
                // Ratios above 1 are passed on unclamped, and a non-positive distance gives 0.
                int namePosition = nameText != null ? nameText.getTop() - titleBar.getHeight() : 0;
                float fading = namePosition > 0 ? (float)offset / namePosition : 0;
                titleBar.setFading(fading);

                // The same ratio measured against idealText; the title name appears only once the
                // ratio passes 1, e.g. with idealPosition 800 it shows at scroll 801 and hides
                // again at 800.
                int idealPosition = idealText != null ? idealText.getTop() - titleBar.getHeight() : 0;
                float titleFading = idealPosition > 0 ? (float)offset / idealPosition : 0;
                if (titleFading > 1f){
                    titleNameText.setVisibility(View.VISIBLE);
                } else {
                    titleNameText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the full profile for the given id; the likecheck flag is sent only when the screen
     * was opened with fromILike. A null response is dropped, leaving the screen unfilled. initView
     * must run before getAppealList because getAppealList reads the id from the field that
     * initView sets.
     */
    private void getUserInfo(User inputUser){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", inputUser.getId()));
        if (fromILike) {
            params.add(new BasicNameValuePair("likecheck", "true"));
        }
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/card/view", User.class, params, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<User>(this, false));
        requestFactory.create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                LogUtil.d("UserInfo", user);
                if (user != null) {
                    initView(user);
                    getAppealList();
                }
            }
        }).execute();
    }

    /**
     * Loads the appeals of the user in the `user` field, so it must run after initView. It is also
     * rerun after an appeal is written or deleted; a null group is ignored.
     */
    private void getAppealList(){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", user.getId()));
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/appeal/list/user", AppealGroup.class, params, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<AppealGroup>(this, false));
        requestFactory.create(requestVO, new HttpResponseCallback<AppealGroup>() {
            @Override
            public void onResponse(AppealGroup appealGroup) {
                LogUtil.d("AppealGroup", appealGroup);
                if (appealGroup != null) {
                    setAppealList(appealGroup);
                }
            }
        }).execute();
    }

    /**
     * Appends one AppealDetailLayout per appeal without clearing first, so the reload paths empty
     * appealDetailLayout before calling getAppealList. An empty list leaves appealLayout's
     * visibility as it was, so the own-profile write button still shows.
     */
    private void setAppealList(AppealGroup appealGroup) {
        LogUtil.d("AppealGroup", appealGroup);
        List<Appeal> appealList = appealGroup.getAppealList();
        if (appealList.size() > 0) {
            appealLayout.setVisibility(View.VISIBLE);
            for (Appeal appeal : appealList) {
                AppealDetailLayout appealLayoutItem = new AppealDetailLayout(this);
                // Each item gets the group's profile, its appeal, the screen width and the flag
                // true.
                appealLayoutItem.setView(appealGroup.getProfile(), appeal, displaySize.x, true);
                appealDetailLayout.addView(appealLayoutItem);
            }
        }
    }

    /**
     * Stores the user first because setPhotoPager, setLikeButton and setLikeMessage all read the
     * field. Each section is shown or hidden from whether its value is present, so a missing value
     * hides its row instead of showing an empty one.
     */
    private void initView(User user) {
        this.user = user;
        setPhotoPager();
        // Quotes are added to the User object itself before idealText shows it, so running this
        // twice on the same object would add a second pair.
        if (user.getIdealType() != null && user.getIdealType().getValue() != null) {
            user.getIdealType().setValue("\"" + user.getIdealType().getValue() + "\"");
        }

        titleNameText.setText(user.getName());
        setUserOneInfoByString(nameText, user.getName());
        setUserOneInfoByString(ageText, DateUtil.getAgeString(user.getBirthDate()));
        setUserOneInfoByCode(idealText, user.getIdealType());

        // Hometown value, then ", " and the distance when one is present, e.g. hometown "A" with
        // distance "B" shows "A, B". With no hometown the string stays empty and regionText is
        // hidden, even when a distance is present.
        String hometownDistance = "";
        if (user.getHometown() != null) {
            hometownDistance = user.getHometown().getValue();
            if (user.getDistance() != null) {
                hometownDistance += ", " + user.getDistance();
            }
        }
        setUserOneInfoByString(regionText, hometownDistance);
        setUserOneInfoByCode(jobText, user.getJob());
        setUserOneInfoByCodeGroup(personalityText, user.getPersonalityList());

        // Zero or negative heights hide the row; 170 shows "170cm".
        if (user.getHeight() > 0) {
            setUserOneInfoByString(heightText, Integer.toString(user.getHeight()) + "cm");
        } else {
            setUserOneInfoByString(heightText, null);
        }

        setUserOneInfoByCode(bodyText, user.getBodyType());
        setUserOneInfoByCode(religionText, user.getReligion());
        setUserOneInfoByCode(bloodTypeText, user.getBloodType());

        // The pair row shows when either code is present; each text inside then hides on its own
        // only when its whole type object is null.
        if ((user.getLiquorType() != null && user.getLiquorType().getCode() != null)
                || (user.getSmokeType() != null && user.getSmokeType().getCode() != null)) {
            liquorSmokeLayout.setVisibility(View.VISIBLE);
            setUserOneInfoByCode(liquorText, user.getLiquorType());
            setUserOneInfoByCode(smokeText, user.getSmokeType());
        } else {
            liquorSmokeLayout.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(user.getSchool())) {
            schoolLayout.setVisibility(View.GONE);
        } else {
            schoolLayout.setVisibility(View.VISIBLE);
            setUserOneInfoByString(schoolText, user.getSchool());
        }

        // Hidden when the type is missing, has no code, or has the code "MBTI_NONE"; otherwise the
        // value text is shown.
        if (user.getMbtiType() == null || user.getMbtiType().getCode() == null
                || "MBTI_NONE".equals(user.getMbtiType().getCode())) {
            mbtiLayout.setVisibility(View.GONE);
        } else {
            mbtiLayout.setVisibility(View.VISIBLE);
            setUserOneInfoByString(mbtiText, user.getMbtiType().getValue());
        }

        setUserExtraInfo(user);

        // These three read flags from the user just stored, so they run after the profile fields
        // are set.
        setLikeButton();
        setLikeMessage();
        setAppealLayout();
    }

    /**
     * Only opens the appeal section and write button when viewing one's own profile; it never
     * hides them, so for others the section stays as laid out until setAppealList shows it.
     */
    private void setAppealLayout() {
        if (fromMyProfile) {
            appealLayout.setVisibility(View.VISIBLE);
            writeAppealButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four keyword groups shows its chips and title only when its list is non-null and
     * non-empty. Chips are added without clearing the layout, so this expects one call per screen.
     */
    private void setUserExtraInfo(User user) {
        if (user.getHobbyList() != null && user.getHobbyList().size() > 0) {
            setKeywordTextViewList(interestLayout, user.getHobbyList());
            interestLayout.setVisibility(View.VISIBLE);
            interestTitle.setVisibility(View.VISIBLE);
        } else {
            interestLayout.setVisibility(View.GONE);
            interestTitle.setVisibility(View.GONE);
        }

        if (user.getCharmTypeList() != null && user.getCharmTypeList().size() > 0) {
            setKeywordTextViewList(attractiveLayout, user.getCharmTypeList());
            attractiveLayout.setVisibility(View.VISIBLE);
            attractiveTitle.setVisibility(View.VISIBLE);
        } else {
            attractiveLayout.setVisibility(View.GONE);
            attractiveTitle.setVisibility(View.GONE);
        }

        if (user.getFavoriteTypeList() != null && user.getFavoriteTypeList().size() > 0) {
            setKeywordTextViewList(favorLayout, user.getFavoriteTypeList());
            favorLayout.setVisibility(View.VISIBLE);
            favorTitle.setVisibility(View.VISIBLE);
        } else {
            favorLayout.setVisibility(View.GONE);
            favorTitle.setVisibility(View.GONE);
        }

        if (user.getDateTypeList() != null && user.getDateTypeList().size() > 0) {
            setKeywordTextViewList(dateLayout, user.getDateTypeList());
            dateLayout.setVisibility(View.VISIBLE);
            dateTitle.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
            dateTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Each chip is inflated with attachToRoot false and then inserted at index 0, so chips appear
     * in reverse order: a list a, b, c shows c, b, a.
     */
    private void setKeywordTextViewList(ViewGroup parentLayout, List<UserInfoCode> userInfoCodeList) {
        for (UserInfoCode userInfoCode : userInfoCodeList) {
            TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_profile_text_box, parentLayout, false);
            textView.setText(userInfoCode.getValue());
            parentLayout.addView(textView, 0);
        }
    }

    /**
     * Null or empty text hides the view and leaves its old text in place; otherwise the text is
     * set and shown.
     */
    private void setUserOneInfoByString(TextView textView, String info) {
        if (StringUtil.isNotEmpty(info)) {
            textView.setText(info);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a null code object hides the view; a code whose value is null is still shown, as empty
     * text.
     */
    private void setUserOneInfoByCode(TextView textView, UserInfoCode userInfoCode) {
        if (userInfoCode != null) {
            textView.setText(userInfoCode.getValue());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the values with ", " and no trailing separator: x, y, z become "x, y, z" and a single
     * entry has no comma. A null or empty list hides the view.
     */
    private void setUserOneInfoByCodeGroup(TextView textView, List<UserInfoCode> userInfoCodeList) {
        if (CollectionUtil.isNotEmpty(userInfoCodeList)) {
            String valueInfo = "";
            for (int i = 0; i < userInfoCodeList.size(); i++) {
                valueInfo += userInfoCodeList.get(i).getValue();
                if (i < userInfoCodeList.size() - 1) {
                    valueInfo += ", ";
                }
            }
            textView.setText(valueInfo);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setPhotoPager() {
        // The adapter gets this activity, the user and true; the dot setup below depends only on
        // the image list size.
        UserImagePagerAdapter userImagePagerAdapter = new UserImagePagerAdapter(this, user, true);
        viewPager.setAdapter(userImagePagerAdapter);
        // Dot i is visible when there are at least i + 1 images, so 3 images show dots 0 to 2 with
        // dot 0 on and hide dots 3 to 5. A null image list hides all six.
        for (int i = 0; i < pagerDotViewList.size(); i++) {
            if (user.getImageInfoList() != null && (i + 1) <= user.getImageInfoList().size()) {
                pagerDotViewList.get(i).setVisibility(View.VISIBLE);
                if (i == 0) {
                    pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_on);
                } else {
                    pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_off);
                }
            } else {
                pagerDotViewList.get(i).setVisibility(View.GONE);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pagerDotViewList.size(); i++) {
                    if (i == position) {
                        pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_on);
                    } else {
                        pagerDotViewList.get(i).setBackgroundResource(R.drawable.paging_off);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Picks one state for the bottom action bar from the viewer's entry flags, the stored GENDER
     * preference (defaulting to "M") and the user's like, favor and reply fields. The else-if
     * order matters: a user who is both isILike and isLikeMe takes an isILike branch. Only three
     * branches set a non-empty likeButtonStatus.
     */
    private void setLikeButton() {
        likeButtonStatus = "";
        String gender = SharedPrefHelper.getInstance(this).getSharedPreferences("GENDER", "M");
        // Opened from chat, from one's own profile, or from evaluate while GENDER is "F": the
        // whole bar is hidden and the status stays empty.
        if (fromChat || fromMyProfile || (fromEvaluate && "F".equals(gender))) {
            detailButtonLayout.setVisibility(View.GONE);
        } else {
            // A favor match, or a reply of "A" (the code sent by the yes button), turns the button
            // into the chat entry.
            if (user.isFavorMatch() || "A".equals(user.getReply())) {
                likeButtonLayout.setVisibility(View.VISIBLE);
                likeStatusText.setVisibility(View.GONE);
                replyButtonLayout.setVisibility(View.GONE);

                likeImage.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                likeButton.setText(R.string.move_to_chat);
                likeButtonStatus = CHAT_STATUS;
            } else {
                // After an "R" reply (the no button's code) to the viewer's own like, the
                // like-again button shows; the status stays empty, so a click goes to the point
                // flow that charges 15.
                if (user.isILike() && "R".equals(user.getReply())) {
                    likeButtonLayout.setVisibility(View.VISIBLE);
                    likeStatusText.setVisibility(View.GONE);
                    replyButtonLayout.setVisibility(View.GONE);

                    likeImage.setVisibility(View.VISIBLE);
                    likeButton.setVisibility(View.VISIBLE);
                    likeButton.setText(R.string.like_again);
                } else if (user.isILike()) {
                    likeButtonLayout.setVisibility(View.GONE);
                    likeStatusText.setVisibility(View.VISIBLE);
                    replyButtonLayout.setVisibility(View.GONE);
                    if (user.isLikecheck()) {
                        likeStatusText.setText(R.string.like_check);
                    } else {
                        likeStatusText.setText(R.string.wait_response);
                    }
                } else if (user.isLikeMe() && !"R".equals(user.getReply())) {
                    likeButton.setVisibility(View.GONE);
                    likeStatusText.setVisibility(View.GONE);
                    replyButtonLayout.setVisibility(View.VISIBLE);
                } else if (user.isLikeMe() && "R".equals(user.getReply())) {
                    likeButtonLayout.setVisibility(View.GONE);
                    likeStatusText.setVisibility(View.VISIBLE);
                    replyButtonLayout.setVisibility(View.GONE);

                    likeStatusText.setText("좋아요를 거절하셨습니다");
                } else if (user.isFavorMe()) {
                    likeButtonLayout.setVisibility(View.VISIBLE);
                    likeStatusText.setVisibility(View.GONE);
                    replyButtonLayout.setVisibility(View.GONE);

                    likeImage.setVisibility(View.GONE);
                    likeButton.setVisibility(View.VISIBLE);
                    likeButton.setText(R.string.ok);
                    likeButtonStatus = REPLY_FAVOR_STATUS;
                } else if (user.isIFavor() && "F".equals(gender)) {
                    likeButtonLayout.setVisibility(View.GONE);
                    likeStatusText.setVisibility(View.VISIBLE);
                    replyButtonLayout.setVisibility(View.GONE);

                    likeStatusText.setText(R.string.done_evaluate);
                } else {
                    likeButtonLayout.setVisibility(View.VISIBLE);
                    likeStatusText.setVisibility(View.GONE);
                    replyButtonLayout.setVisibility(View.GONE);

                    likeButton.setVisibility(View.VISIBLE);
                    if ("M".equals(gender)) {
                        likeImage.setVisibility(View.VISIBLE);
                        likeButton.setText(R.string.like);
                    } else {
                        likeImage.setVisibility(View.GONE);
                        likeButton.setText(R.string.ok);
                        likeButtonStatus = FAVOR_STATUS;
                    }
                }
            }
        }
    }

    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }

    /**
     * Opens an email chooser addressed to the help mailbox; the body is formatted with the stored
     * USER_ID (empty when unset) and the viewed user's id. Any exception while building or
     * launching it is caught and ignored, so the tap then does nothing.
     */
    @OnClick(R.id.report_button)
    void onClickReport() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            String[] address= {"help@mail.example"};
            emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report));
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.email_content_report, SharedPrefHelper.getInstance(getApplicationContext()).getSharedPreferences("USER_ID", ""), user.getId()));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (Exception e) {
        }
    }

    /**
     * Declines this user's like by sending "R" to replyLike.
     */
    @OnClick(R.id.reply_no_button)
    void clickReplyNo() {
        replyLike("R");
    }

    /**
     * Accepts this user's like by sending "A" to replyLike.
     */
    @OnClick(R.id.reply_yes_button)
    void clickReplyYes() {
        replyLike("A");
    }

    /**
     * Routes the one action button by the status setLikeButton last stored; an empty status falls
     * through to the point-charged like.
     */
    @OnClick(R.id.like_button)
    void clickLikeButton() {
        // Before opening chat, asks the server about the chat room; a result with code "LEAVE"
        // shows a snackbar instead, and a null result does nothing.
        if (CHAT_STATUS.equals(likeButtonStatus)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userid", user.getId()));
            HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                    "https://api.example/fbchat/check", Result.class, params, HttpMethod.GET, getApplicationContext());

            RequestFactory requestFactory = new RequestFactory();
            requestFactory.setProgressHandler(new ProgressHandler<Result>(this, false));
            requestFactory.create(requestVO, new HttpResponseCallback<Result>() {
                @Override
                public void onResponse(Result result) {
                    if (result == null) return;
                    if ("LEAVE".equals(result.getCode())) {
                        SnackbarUtil.getSnackbar(likeButton, "해당 사용자가 대화방을 나갔습니다").show();
                    } else {
                        moveToChat();
                    }
                }
            }).execute();
        } else if (FAVOR_STATUS.equals(likeButtonStatus)) {
            favorUser();
            // The analytics event is logged as soon as the request is queued, before and whether
            // or not the favor succeeds.
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("favor_user", null);
        } else if (REPLY_FAVOR_STATUS.equals(likeButtonStatus)) {
            replyFavorUser();
        } else {
            // A like costs 5 points, or 15 when re-liking after an "R" reply; the same condition
            // as setLikeButton's like-again branch. When haveEnoughPoint returns false this method
            // shows no dialog.
            int needPoint = 5;
            if (user.isILike() && "R".equals(user.getReply())) {
                needPoint = 15;
            }

            if (CommonUtil.haveEnoughPoint(this, needPoint)) {
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.ask_send_like));
                // Same condition as the cost above, so the retry title replaces the default one.
                if (user.isILike() && "R".equals(user.getReply())) {
                    args.putString("title", getString(R.string.ask_send_like_again));
                }
                args.putString("description", getString(R.string.send_like_info));
                // The alert text is formatted with the point cost, e.g. 15 for a retry.
                args.putString("alert", getString(R.string.needed_buchi_count, needPoint));
                // Makes the dialog take text; what the viewer types arrives as favoriteComment and
                // is sent as the like's comment.
                args.putBoolean("editable", true);
                alertDialogFragment.setArguments(args);
                alertDialogFragment.setEditableConfirmListener(new AlertDialogFragment.EditableConfirmListener() {
                    @Override
                    public void onDialogConfirmed(String favoriteComment) {
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("userid", user.getId()));
                        params.add(new BasicNameValuePair("comment", favoriteComment));
                        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                                "https://api.example/card/like", User.class, params, HttpMethod.POST, getApplicationContext());

                        RequestFactory requestFactory = new RequestFactory();
                        requestFactory.setProgressHandler(new ProgressHandler<User>(DetailActivity.this, false));
                        requestFactory.create(requestVO, new HttpResponseCallback<User>() {
                            @Override
                            public void onResponse(User user) {
                                LogUtil.d("UserInfo", user);
                                if (user == null) return;

                                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("like_user", null);
                                // Points are resynced after a successful like because the like
                                // spends points.
                                CommonUtil.syncPoint(getApplicationContext());

                                // The server copy carries the updated like flags, so setLikeButton
                                // redraws from it, typically into the pending-status text.
                                DetailActivity.this.user = user;
                                setLikeButton();

                                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.LIKE));

                                OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                                Bundle args = new Bundle();
                                args.putString("title", getString(R.string.send_like_title));
                                args.putString("description", getString(R.string.send_like_desc));
                                oneButtonAlertDialogFragment.setArguments(args);
                                oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
                            }
                        }).execute();
                    }
                });
                alertDialogFragment.show(getFragmentManager(), "alertDialogFragment");
            }
        }
    }

    /**
     * Sends a favor with value "4" and no progress handler. The callback does not look at the
     * result, so whenever it runs it marks isIFavor; with GENDER "F" the redraw then lands in the
     * done branch.
     */
    private void favorUser() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", user.getId()));
        params.add(new BasicNameValuePair("value", "4"));
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/card/evaluate", Result.class, params, HttpMethod.POST, this);

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.create(requestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                DetailActivity.this.user.setIFavor(true);
                setLikeButton();
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.EVALUATE));
            }
        }).execute();
    }

    /**
     * Answers this user's favor. Setting both isIFavor and isFavorMatch makes setLikeButton's
     * first branch show the chat button, and confirming the dialog opens chat; the result itself
     * is not checked.
     */
    private void replyFavorUser() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", user.getId()));
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/card/replyfavor", Result.class, params, HttpMethod.POST, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<Result>(this, false));
        requestFactory.create(requestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                DetailActivity.this.user.setIFavor(true);
                DetailActivity.this.user.setFavorMatch(true);
                setLikeButton();
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.LIKE));

                OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("title", "상대방에게 호감을 표현하셨어요");
                args.putString("description", getString(R.string.reply_like_desc));
                oneButtonAlertDialogFragment.setArguments(args);
                oneButtonAlertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onDialogConfirmed() {
                        moveToChat();
                    }
                });
                oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
            }
        }).execute();
    }

    /**
     * Sends the yes or no answer and redraws from the returned user, whose reply field now decides
     * the button and message. "A" offers a dialog that opens chat, "R" shows a snackbar; a null
     * response changes nothing.
     */
    private void replyLike(final String value) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", user.getId()));
        params.add(new BasicNameValuePair("value", value));
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/card/reply", User.class, params, HttpMethod.POST, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<User>(this, false));
        requestFactory.create(requestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                LogUtil.d("UserInfo", user);
                if (user == null) return;

                DetailActivity.this.user = user;
                setLikeButton();
                // Rerun here because an "R" reply must hide the received message that
                // setLikeMessage showed.
                setLikeMessage();

                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.REPLY));

                if ("A".equals(value)) {
                    OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                    Bundle args = new Bundle();
                    args.putString("title", getString(R.string.reply_like_title));
                    args.putString("description", getString(R.string.reply_like_desc));
                    oneButtonAlertDialogFragment.setArguments(args);
                    oneButtonAlertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                        @Override
                        public void onDialogConfirmed() {
                            moveToChat();
                        }
                    });
                    oneButtonAlertDialogFragment.show(getFragmentManager(), "oneButtonAlertDialogFragment");
                } else if ("R".equals(value)) {
                    SnackbarUtil.getSnackbar(likeButton, "좋아요를 거절하셨습니다").show();
                }
            }
        }).execute();
    }

    /**
     * Shows the quoted received message only when this user liked the viewer, the message is
     * non-empty and no "R" reply is recorded. It collapses the layout by setting its height to 0,
     * not through visibility, and leaves the open button as it is.
     */
    private void setLikeMessage() {
        if (user.isLikeMe() && StringUtil.isNotEmpty(user.getLikeMeMessage()) && !"R".equals(user.getReply())) {
            ViewGroup.LayoutParams layoutParams = messageLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            messageLayout.setLayoutParams(layoutParams);
            messageText.setText("\"" + user.getLikeMeMessage() + "\"");
        } else {
            ViewGroup.LayoutParams layoutParams = messageLayout.getLayoutParams();
            layoutParams.height = 0;
            messageLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Collapses the message to height 0 and shows the open button; onCilckMessageOpen reverses
     * both steps.
     */
    @OnClick(R.id.message_close_button)
    void onCilckMessageClose() {
        messageOpenButton.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = messageLayout.getLayoutParams();
        layoutParams.height = 0;
        messageLayout.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.message_open_button)
    void onCilckMessageOpen() {
        messageOpenButton.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = messageLayout.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        messageLayout.setLayoutParams(layoutParams);
    }

    /**
     * Opens the chat list screen with no extras; it is used by the chat button and by the accept
     * and favor-reply dialogs.
     */
    private void moveToChat(){
        Intent intent = new Intent(this, ChannelActivity.class);
        startActivity(intent);
    }

    /**
     * Opened for a result so a successful write can reload the appeal list in onActivityResult.
     */
    @OnClick(R.id.write_appeal_button)
    void onClickAppealWrite() {
        Intent intent = new Intent(this, AppealWriteActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_APPEAL_WRITE);
    }

    /**
     * Public so code holding this activity can delete an appeal by id, which is placed in the
     * request path; no parameters are sent. On any response the appeal views are cleared and
     * refetched, since setAppealList only appends.
     */
    public void deleteAppeal(Appeal appeal) {
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                String.format("https://api.example/appeal/delete/%s", appeal.getId()), Result.class, null, HttpMethod.POST, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<Result>(this, false));
        requestFactory.create(requestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                LogUtil.d("result", result);
                appealDetailLayout.removeAllViews();
                getAppealList();
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for RESULT_OK from the appeal write screen; a cancelled write or any other
        // request code leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SUCCESS_APPEAL_WRITE) {
                appealDetailLayout.removeAllViews();
                getAppealList();
            }
        }
    }
}
