/*
 * Turns the activity's mixed list of date headers and users into grid rows, plus one footer row
 * after the last entry. Every row uses the same item layout. onBindViewHolder shows only the
 * header, profile or bottom-margin part, as chosen by getItemViewType. A tap on a visible card
 * opens DetailActivity straight away. A tap on a hidden card first confirms a point cost and POSTs
 * an unlock request; an OK reply opens the detail and removes the lock.
 */
package com.elrezo.bridge.domain.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.model.User;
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

/**
 * 오늘 추천 어뎁터
 */
public class TodayRecommendAdapter extends RecyclerView.Adapter {

    /**
     * This is the activity's own list, not a copy, so rows the activity inserts appear here after
     * notifyDataSetChanged.
     */
    private List<User> userList;
    private TodayRecommendMenu todayRecommendMenu;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Must be an Activity: binding casts it to read the display size, to check points and to reach
     * the fragment manager.
     */
    private Context context;

    /**
     * The activity's span lookup reads TYPE_HEADER and TYPE_FOOTER to make those rows span both
     * columns.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 3;

    public TodayRecommendAdapter(Context context, List<User> userList, TodayRecommendMenu todayRecommendMenu) {
        this.userList = userList;
        this.todayRecommendMenu = todayRecommendMenu;
        this.context = context;

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public TodayRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; one layout serves every type, and onBindViewHolder
        // toggles its parts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_recommend, parent, false);
        return new TodayRecommendViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the extra row from getItemCount. It is checked
        // first because userList.get would be out of range there.
        if (position == userList.size()) {
            return TYPE_FOOTER;
        }
        // Header placeholders from the activity have only regDttm set, so an empty id marks a
        // header.
        if (StringUtil.isEmpty(userList.get(position).getId())) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            final TodayRecommendViewHolder viewHolder = (TodayRecommendViewHolder) holder;

            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.headerLayout.setVisibility(View.GONE);
            viewHolder.profileLayout.setVisibility(View.GONE);
            viewHolder.bottomMarginView.setVisibility(View.VISIBLE);

            return;
        }

        final User user = userList.get(position);

        if (getItemViewType(position) == TYPE_HEADER) {
            final TodayRecommendViewHolder viewHolder = (TodayRecommendViewHolder) holder;

            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.profileLayout.setVisibility(View.GONE);
            viewHolder.bottomMarginView.setVisibility(View.GONE);

            // The first header sits at the top of the grid and needs no top margin. Later headers
            // get the margin to separate date groups.
            if (position == 0) {
                viewHolder.headerMarginView.setVisibility(View.GONE);
            } else {
                viewHolder.headerMarginView.setVisibility(View.VISIBLE);
            }

            viewHolder.timeText.setText(DateUtil.getStringDate(user.getRegDttm()));

            return;
        }

        if (getItemViewType(position) == TYPE_ITEM) {
            final TodayRecommendViewHolder viewHolder = (TodayRecommendViewHolder) holder;

            viewHolder.headerLayout.setVisibility(View.GONE);
            viewHolder.profileLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomMarginView.setVisibility(View.GONE);

            // The divider is hidden for the first two cards after a header, which form the first
            // grid row of each date group. For example, in [h, a, b, c], a checks position 0 and b
            // checks position 0 via position-2, so both are headers and a and b hide the divider;
            // c checks positions 2 and 1, both items, so c shows it.
            if ((position > 0 && getItemViewType(position - 1) == TYPE_HEADER)
                || (position > 1 && getItemViewType(position - 2) == TYPE_HEADER)) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            viewHolder.nameText.setText(user.getName());
            // 해상도 맞춤
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            int screenWidth = screenSize.x;
            String profileImageUrl = user.getMainImageUrl();
            // On screens at least 1080 px wide, "300x300" in the image URL is replaced by
            // "450x450"; narrower screens and empty URLs keep the URL unchanged.
            if (screenWidth >= 1080 && StringUtil.isNotEmpty(profileImageUrl)) {
                profileImageUrl = profileImageUrl.replace("300x300","450x450");
            }
            viewHolder.profileImageView.setImageUrl(profileImageUrl, RequestManager.getImageLoader());

            // 동네(거리) + 나이 + 키
            String mainInfoText = user.getDistance();
            if (mainInfoText == null) {
                mainInfoText = user.getHometown().getValue();
            }
            mainInfoText += ", ";
            mainInfoText += DateUtil.getAgeString(user.getBirthDate());
            mainInfoText += ", ";
            mainInfoText += user.getHeight() + "cm";

            viewHolder.mainInfoText.setText(mainInfoText);
            viewHolder.subInfoText.setText(user.getJob().getValue());

            // The lock is set both ways because recycled holders keep the visibility set by their
            // previous bind.
            if (user.isHidden()) {
                viewHolder.profileImageLock.setVisibility(View.VISIBLE);
            } else {
                viewHolder.profileImageLock.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, capturing this row's user and holder.
            viewHolder.profileLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (user.isHidden()) {
                        int heart;
                        // The cost is 3 when the stored GENDER is "M" or unset (it defaults to
                        // "M"), and 1 otherwise.
                        if ("M".equals(SharedPrefHelper.getInstance(context).getSharedPreferences("GENDER", "M"))) {
                            heart = 3;
                        } else {
                            heart = 1;
                        }
                        // 히든카드 보기
                        if (CommonUtil.haveEnoughPoint((Activity) context, heart)) {
                            AlertDialogFragment fragment = AlertDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", context.getString(R.string.open_hidden_card, user.getName()));
                            bundle.putString("alert", context.getString(R.string.needed_buchi_count, heart));
                            fragment.setArguments(bundle);

                            // Copied into a final local so the inner listener can pass it to
                            // moveToDetail.
                            final int finalHeart = heart;
                            fragment.setEditableConfirmListener(new AlertDialogFragment.EditableConfirmListener() {
                                @Override
                                public void onDialogConfirmed(String text) {
                                    List<NameValuePair> params = new ArrayList<>();
                                    params.add(new BasicNameValuePair("targetid", user.getId()));

                                    HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/list/openSpecial", Result.class, params, HttpMethod.POST, context);

                                    RequestFactory requestFactory = new RequestFactory();
                                    requestFactory.setProgressHandler(new ProgressHandler<>((Activity) context, false));
                                    requestFactory.create(httpRequestVO, new HttpResponseCallback<Result>() {
                                            @Override
                                            public void onResponse(Result result) {
                                                LogUtil.d("Result", result);
                                                // Only an "OK" code unlocks the card. The detail
                                                // screen opens with the cost paid, and the user is
                                                // marked visible so later taps skip the dialog.
                                                if ("OK".equals(result.getCode())) {
                                                    moveToDetail(user, finalHeart);

                                                    user.setHidden(false);
                                                    viewHolder.profileImageLock.setVisibility(View.GONE);
                                                }
                                            }
                                        }).execute();
                                }
                            });
                            fragment.show(((Activity) context).getFragmentManager(), "alertDialogFragment");
                        }
                    } else {
                        // A visible card opens at a cost of 0, which is still logged.
                        moveToDetail(user, 0);
                    }
                }
            });
        }
    }

    /**
     * 디테일 화면으로 이동
     * @param user
     */
    private void moveToDetail(User user, Integer heart) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        context.startActivity(intent);

        // Both callers pass a non-null value, so the event is always logged, with point "0" for
        // free opens.
        if (heart != null) {
            Bundle logBundle = new Bundle();
            logBundle.putString("title", todayRecommendMenu.getTitle());
            logBundle.putString("point", heart.toString());
            firebaseAnalytics.logEvent("select_specialTodayCard", logBundle);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, which is placed at the position equal to the list size.
        return userList.size() + 1;
    }

    public class TodayRecommendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_layout)
        LinearLayout headerLayout;

        @BindView(R.id.header_margin_view)
        View headerMarginView;

        @BindView(R.id.divider_view)
        View dividerView;

        @BindView(R.id.bottom_margin_view)
        View bottomMarginView;

        @BindView(R.id.time_text)
        TextView timeText;

        @BindView(R.id.profile_layout)
        RelativeLayout profileLayout;

        @BindView(R.id.profile_image_view)
        NetworkImageView profileImageView;

        @BindView(R.id.profile_image_lock)
        ImageView profileImageLock;

        @BindView(R.id.name_text)
        TextView nameText;

        @BindView(R.id.main_info_text)
        TextView mainInfoText;

        @BindView(R.id.sub_info_text)
        TextView subInfoText;

        public TodayRecommendViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from this row's view through the matching _ViewBinding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

}
