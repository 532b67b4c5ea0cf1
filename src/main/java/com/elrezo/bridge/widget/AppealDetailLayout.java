/*
 * Shows one appeal card: the poster's name, age and hometown, an optional message and image, and a
 * lock badge. setView must run before either click handler, because both read the user, appeal and
 * flag it stores. Tapping the profile opens the poster's detail screen. An unlocked appeal opens
 * directly. A locked one first shows a confirmation dialog and a POST that unlocks it, and opens
 * only when the server answers "OK". The more button offers delete on the viewer's own appeal,
 * handed to the hosting DetailActivity, or report on anyone else's, which opens an email chooser.
 */
package com.elrezo.bridge.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.domain.profile.ProfileCodeDialogFragment;
import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.model.UserInfoCode;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.StringUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppealDetailLayout extends RelativeLayout {

    @BindView(R.id.profile_image_view)
    NetworkImageView profileImageView;
    @BindView(R.id.appeal_image_view) NetworkImageView appealImageView;
    @BindView(R.id.name_text) TextView nameText;
    @BindView(R.id.info_text) TextView infoText;
    @BindView(R.id.content_text) TextView contentText;
    @BindView(R.id.profile_lock) ImageView profileLock;

    /**
     * Kept from the constructor and later cast to Activity (for dialogs and the progress handler)
     * or DetailActivity, so the layout has to be created with an Activity context.
     */
    private Context context;
    private Appeal appeal;
    private User user;
    /**
     * When true, clickProfile returns at once and opens nothing.
     */
    private boolean fromDetail;

    public AppealDetailLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AppealDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_appeal_detail, this);
        ButterKnife.bind(this);
    }

    /**
     * height is the space given to the appeal image, which receives that height minus a 15dp
     * padding dimension; fromDetail only affects profile taps.
     */
    public void setView(User user, Appeal appeal, int height, boolean fromDetail) {
        this.appeal = appeal;
        this.user = user;
        this.fromDetail = fromDetail;

        nameText.setText(user.getName());
        String age = DateUtil.getAgeString(user.getBirthDate());
        infoText.setText(age + ", " + user.getHometown().getValue());

        if (StringUtil.isNotEmpty(appeal.getMessage())) {
            contentText.setText(appeal.getMessage());
            contentText.setVisibility(VISIBLE);
        } else {
            contentText.setVisibility(GONE);
        }

        profileImageView.setImageUrl(user.getMainImageUrl(), RequestManager.getImageLoader());

        if (StringUtil.isNotEmpty(appeal.getImageUrl())) {
            // For example, a height of 600 px with the padding dimension resolving to 45 px gives
            // the image a height of 555 px.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_15dp);
            ViewGroup.LayoutParams layoutParams = appealImageView.getLayoutParams();
            layoutParams.height = height - padding;

            appealImageView.setVisibility(VISIBLE);
            appealImageView.setImageUrl(appeal.getImageUrl(), RequestManager.getImageLoader());
        } else {
            appealImageView.setVisibility(GONE);
        }

        // The badge mirrors appeal.isLock(); clickProfile hides it again after a successful
        // unlock.
        if (appeal.isLock()) {
            profileLock.setVisibility(VISIBLE);
        } else {
            profileLock.setVisibility(GONE);
        }

    }

    @OnClick(R.id.profile_image_layout)
    void clickProfile() {

        if (fromDetail) {
            return;
        }
        if (appeal.isLock()) {
            // Continues only when the user has at least one point, the cost also quoted in the
            // dialog's alert text.
            if (CommonUtil.haveEnoughPoint((Activity)context, 1)) {
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("title", context.getString(R.string.open_hidden_card, user.getName()));
                bundle.putString("alert", context.getString(R.string.needed_buchi_count, 1));
                alertDialogFragment.setArguments(bundle);
                // The request is sent only from the confirm callback, so dismissing the dialog
                // costs nothing and sends nothing.
                alertDialogFragment.setEditableConfirmListener(new AlertDialogFragment.EditableConfirmListener() {
                    @Override
                    public void onDialogConfirmed(String message) {

                        List<NameValuePair> parameters = new ArrayList<>();
                        parameters.add(new BasicNameValuePair("appealId", appeal.getId()));
                        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/appeal/view/openLock", Result.class, parameters, HttpMethod.POST, context);

                        RequestFactory factory = new RequestFactory();
                        factory.setProgressHandler(new ProgressHandler<>((Activity) context, false));
                        factory.create(httpRequestVO, new HttpResponseCallback<Result>() {

                            @Override
                            public void onResponse(Result result) {
                                LogUtil.d("Result", result);
                                if ("OK".equals(result.getCode())) {
                                    moveToDetail(user, 1);
                                    appeal.setLock(false);
                                    profileLock.setVisibility(GONE);
                                }
                            }
                        }).execute();

                    }
                });
                alertDialogFragment.show(((Activity) context).getFragmentManager(), "alertDialogFragment");
            }
        } else {
            // Unlocked appeals open directly and are logged with point 0.
            moveToDetail(user, 0);
        }

    }

    @OnClick(R.id.more_button)
    void clickMore() {

        // Falls back to an empty string when no id is stored.
        String userId = SharedPrefHelper.getInstance(context).getSharedPreferences("USER_ID", "");
        if (userId == null) {
            return;
        }

        List<UserInfoCode> codeList = new ArrayList<>();
        // Compares the viewer's id with the card owner's: the viewer's own card gets a single
        // delete option, any other card a single report option.
        if (userId.equals(user.getId())) {
            UserInfoCode code = new UserInfoCode();
            code.setCode("delete");
            code.setValue("삭제하기");
            codeList.add(code);
        } else {
            UserInfoCode code = new UserInfoCode();
            code.setCode("report");
            code.setValue("신고하기");
            codeList.add(code);
        }

        ProfileCodeDialogFragment codeDialogFragment = new ProfileCodeDialogFragment();
        codeDialogFragment.setTitle("어필");
        codeDialogFragment.setCodeList(codeList);
        codeDialogFragment.setSelectCodeListener(new ProfileCodeDialogFragment.SelectCodeListener() {
            @Override
            public void onSelectCode(UserInfoCode code) {

                if ("delete".equals(code.getCode())) {
                    // Delete is delegated to the hosting DetailActivity; hosted in any other
                    // activity, choosing it does nothing.
                    if (context instanceof DetailActivity) {
                        ((DetailActivity) context).deleteAppeal(appeal);
                    }

                } else if ("report".equals(code.getCode())) {
                    reportAppeal();
                }
            }
        });
        codeDialogFragment.show(((Activity)context).getFragmentManager(), "profileDialogFragment");

    }

    /**
     * lock is sent as the "point" parameter of the open_appealProfile analytics event. The user is
     * then passed, serialized under the key "user", to DetailActivity.
     */
    private void moveToDetail(User user, Integer lock) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("point", lock.toString());
        firebaseAnalytics.logEvent("open_appealProfile", bundle);

        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("user", user);
        intent.putExtras(bun);
        context.startActivity(intent);

    }

    /**
     * Builds a mailto ACTION_SENDTO intent whose subject and body come from string resources, with
     * the body filled in with the viewer's id and the appeal id. It then lets the user pick an app
     * through a chooser.
     */
    private void reportAppeal() {

        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report));
            emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_appeal_report,
                    SharedPrefHelper.getInstance(context).getSharedPreferences("USER_ID", ""),
                    appeal.getId()));

            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));

        } catch (Exception e) {

        }

    }

}
