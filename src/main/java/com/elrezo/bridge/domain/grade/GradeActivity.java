/*
 * Shows the user's grade screen. Once the layout is bound, it fetches the user's score record from
 * the backend and fills in the profile, tier labels, matching tiers, score, a gauge and a five-bar
 * review histogram. onCreate inflates the layout and binds the views through ButterKnife before
 * calling getGrade, because initView writes straight into the bound fields. getGrade sends a
 * request whose callback passes a non-null User to initView, which makes every view update in one
 * pass. Unrated users get placeholder texts and an early return, so the gauge, match info and
 * histogram keep their layout values. The back button only finishes the activity.
 */
package com.elrezo.bridge.domain.grade;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;

public class GradeActivity extends AppCompatActivity {

    /**
     * GradeActivity_ViewBinding fills these fields when ButterKnife.bind runs, and they are null
     * before that. The gradeN, matchGradeN and starN views are numbered by tier or star count, and
     * initView picks them by those numbers.
     */
    @BindView(R.id.profile_image) NetworkImageView profileImage;
    @BindView(R.id.name_text) TextView nameText;
    @BindView(R.id.grade_text) TextView gradeText;
    @BindView(R.id.grade1_text) TextView grade1Text;
    @BindView(R.id.grade2_text) TextView grade2Text;
    @BindView(R.id.grade3_text) TextView grade3Text;
    @BindView(R.id.grade4_text) TextView grade4Text;
    @BindView(R.id.score_text) TextView scoreText;
    @BindView(R.id.score_percent_text) TextView scorePercentText;
    @BindView(R.id.match_title) TextView matchTitle;
    @BindView(R.id.match_info_text) TextView matchInfoText;
    @BindView(R.id.gage_back_image) ImageView gageBackImage;
    @BindView(R.id.gage_image) ImageView gageImage;
    @BindView(R.id.match_grade1_text) TextView matchGrade1Text;
    @BindView(R.id.match_grade2_text) TextView matchGrade2Text;
    @BindView(R.id.match_grade3_text) TextView matchGrade3Text;
    @BindView(R.id.match_grade4_text) TextView matchGrade4Text;
    @BindView(R.id.match_grade1_point) ImageView matchGrade1Point;
    @BindView(R.id.match_grade2_point) ImageView matchGrade2Point;
    @BindView(R.id.match_grade3_point) ImageView matchGrade3Point;
    @BindView(R.id.match_grade4_point) ImageView matchGrade4Point;
    @BindView(R.id.match_grade1_line) View matchGrade1Line;
    @BindView(R.id.match_grade2_line) View matchGrade2Line;
    @BindView(R.id.match_grade3_line) View matchGrade3Line;
    @BindView(R.id.star1_graph) View star1Graph;
    @BindView(R.id.star2_graph) View star2Graph;
    @BindView(R.id.star3_graph) View star3Graph;
    @BindView(R.id.star4_graph) View star4Graph;
    @BindView(R.id.star5_graph) View star5Graph;
    @BindView(R.id.match_graph_layout) LinearLayout matchGraphLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        // Binding must follow setContentView because the lookups search the layout that was just
        // inflated. getGrade comes after it so that initView finds every field set.
        ButterKnife.bind(this);

        getGrade();
    }

    private void getGrade() {
        // Describes a request whose response is read as a User, built with the application context
        // rather than the activity.
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://backend.example/profile/myScoreInfo", User.class, null, getApplicationContext());

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<>(this, false));
        // The callback runs initView only for a non-null user. A null response leaves the screen
        // as inflated, and this method shows no message and makes no retry.
        requestFactory.create(httpRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User user) {
                if (user != null) {
                    initView(user);
                }
            }
        }).execute();
    }

    /**
     * Fills every bound view from one User. Order matters: labels are set by gender first so the
     * rated branch can then recolor or bold those same views, and an unrated user returns before
     * the gauge and histogram code.
     */
    private void initView(User user) {
        // set profile
        profileImage.setImageUrl(user.getMainImageUrl(), RequestManager.getImageLoader());
        nameText.setText(user.getName() + ", " + DateUtil.getAgeString(user.getBirthDate()));

        // change grade text
        if ("F".equals(user.getGender())) {
            grade1Text.setText(getString(R.string.grade1_woman));
            grade2Text.setText(getString(R.string.grade2_woman));
            grade3Text.setText(getString(R.string.grade3_woman));
            grade4Text.setText(getString(R.string.grade4_woman));

            matchGrade1Text.setText(getString(R.string.grade1_man));
            matchGrade2Text.setText(getString(R.string.grade2_man));
            matchGrade3Text.setText(getString(R.string.grade3_man));
            matchGrade4Text.setText(getString(R.string.grade4_man));
        }else {
            grade1Text.setText(getString(R.string.grade1_man));
            grade2Text.setText(getString(R.string.grade2_man));
            grade3Text.setText(getString(R.string.grade3_man));
            grade4Text.setText(getString(R.string.grade4_man));

            matchGrade1Text.setText(getString(R.string.grade1_woman));
            matchGrade2Text.setText(getString(R.string.grade2_woman));
            matchGrade3Text.setText(getString(R.string.grade3_woman));
            matchGrade4Text.setText(getString(R.string.grade4_woman));
        }

        // set info
        if (user.isNewbie()) { // unrated
            gradeText.setText("평가 수집 중");
            matchTitle.setText("나의 소개 구간이 곧 오픈됩니다.");
            scoreText.setText("?");
            scorePercentText.setVisibility(View.GONE);
            return;
        } else { // rated
            // Each tier in the matching list highlights its label and its point marker. Values
            // outside 1 to 4 match no branch and are ignored, and a duplicate value repeats the
            // same styling.
            for (Integer tier : user.getMatchingTier()) {
                if (tier == 1) {
                    matchGrade1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                    matchGrade1Text.setTypeface(null, Typeface.BOLD);
                    matchGrade1Point.setImageResource(R.drawable.img_mypoint_area_2);
                } else if (tier == 2) {
                    matchGrade2Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                    matchGrade2Text.setTypeface(null, Typeface.BOLD);
                    matchGrade2Point.setImageResource(R.drawable.img_mypoint_area_2);
                } else if (tier == 3) {
                    matchGrade3Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                    matchGrade3Text.setTypeface(null, Typeface.BOLD);
                    matchGrade3Point.setImageResource(R.drawable.img_mypoint_area_2);
                } else if (tier == 4) {
                    matchGrade4Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                    matchGrade4Text.setTypeface(null, Typeface.BOLD);
                    matchGrade4Point.setImageResource(R.drawable.img_mypoint_area_2);
                }
            }

            // A line joins two adjacent tiers, and each pair present colors its line. For example,
            // tiers {2,3,4} color the 2-3 and 3-4 lines.
            if (user.getMatchingTier().size() >= 2) {
                if (user.getMatchingTier().contains(1) && user.getMatchingTier().contains(2)) {
                    matchGrade1Line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                }
                if (user.getMatchingTier().contains(2) && user.getMatchingTier().contains(3)) {
                    matchGrade2Line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                }
                if (user.getMatchingTier().contains(3) && user.getMatchingTier().contains(4)) {
                    matchGrade3Line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grade_enable_color));
                }
            }

            // set gradeText
            if (user.getTier() == 1) {
                // The user's own tier picks the heading text from that gender's label set and
                // darkens the same tier's own-row label. A tier outside 1 to 4 leaves gradeText
                // and every own label unchanged.
                if ("F".equals(user.getGender())) {
                    gradeText.setText(getString(R.string.grade1_woman));
                } else {
                    gradeText.setText(getString(R.string.grade1_man));
                }
                grade1Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            } else if (user.getTier() == 2) {
                if ("F".equals(user.getGender())) {
                    gradeText.setText(getString(R.string.grade2_woman));
                } else {
                    gradeText.setText(getString(R.string.grade2_man));
                }
                grade2Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            } else if (user.getTier() == 3) {
                if ("F".equals(user.getGender())) {
                    gradeText.setText(getString(R.string.grade3_woman));
                } else {
                    gradeText.setText(getString(R.string.grade3_man));
                }
                grade3Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            } else if (user.getTier() == 4) {
                if ("F".equals(user.getGender())) {
                    gradeText.setText(getString(R.string.grade4_woman));
                } else {
                    gradeText.setText(getString(R.string.grade4_man));
                }
                grade4Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_black));
            }

            // The score gets a fixed suffix and the percent text a fixed prefix. getTierPercent is
            // concatenated as returned, with no formatting here.
            scoreText.setText(String.valueOf(user.getScore()) + "점");
            scorePercentText.setText("상위 " + user.getTierPercent());
        }

        // Only rated users reach this point, because of the return above.
        matchInfoText.setText(user.getMatchingTierText());

        // set gage image width
        int totalWidth = gageBackImage.getWidth();
        // The old params supply only the height, so the new RelativeLayout params carry no rules
        // or margins over. Width is the background width times getTierGraphPercent(), truncated to
        // int: a 400 px background with 0.35 gives 140 px.
        RelativeLayout.LayoutParams gageParams = (RelativeLayout.LayoutParams) gageImage.getLayoutParams();
        RelativeLayout.LayoutParams newGageParams = new RelativeLayout.LayoutParams((int) (totalWidth * user.getTierGraphPercent()), gageParams.height);
        gageImage.setLayoutParams(newGageParams);

        // set graph width
        int totalGraphWidth = matchGraphLayout.getWidth();
        // Review counts per star value. The largest one becomes the reference, so the longest bar
        // spans the whole graph layout.
        int num1 = user.getReviewCountDetail().getOne();
        int num2 = user.getReviewCountDetail().getTwo();
        int num3 = user.getReviewCountDetail().getThree();
        int num4 = user.getReviewCountDetail().getFour();
        int num5 = user.getReviewCountDetail().getFive();
        // Running maximum over the five counts, starting from num1. A tie changes nothing, since
        // only a strictly larger count replaces it.
        int maxDataCount = num1;
        if (num2 > maxDataCount) maxDataCount = num2;
        if (num3 > maxDataCount) maxDataCount = num3;
        if (num4 > maxDataCount) maxDataCount = num4;
        if (num5 > maxDataCount) maxDataCount = num5;

        LinearLayout.LayoutParams star1Params = (LinearLayout.LayoutParams) star1Graph.getLayoutParams();
        // Bar width is count divided by max times the layout width, computed in float and
        // truncated. With counts 2, 4, 8, 1, 0 and a 400 px layout, max is 8 and the widths are
        // 100, 200, 400, 50 and 0. If every count is 0, 0f/0f is NaN and the int cast gives 0, so
        // every bar has zero width.
        LinearLayout.LayoutParams newStar1Params = new LinearLayout.LayoutParams((int) ((float) num1 / (float) maxDataCount * totalGraphWidth), star1Params.height);
        // Only the old top margin is kept and the left, right and bottom margins become 0. Bars
        // two to five repeat the same pattern.
        newStar1Params.setMargins(0, star1Params.topMargin, 0, 0);
        star1Graph.setLayoutParams(newStar1Params);
        LinearLayout.LayoutParams star2Params = (LinearLayout.LayoutParams) star2Graph.getLayoutParams();
        LinearLayout.LayoutParams newStar2Params = new LinearLayout.LayoutParams((int) ((float) num2 / (float) maxDataCount * totalGraphWidth), star2Params.height);
        newStar2Params.setMargins(0, star2Params.topMargin, 0, 0);
        star2Graph.setLayoutParams(newStar2Params);
        LinearLayout.LayoutParams star3Params = (LinearLayout.LayoutParams) star3Graph.getLayoutParams();
        LinearLayout.LayoutParams newStar3Params = new LinearLayout.LayoutParams((int) ((float) num3 / (float) maxDataCount * totalGraphWidth), star3Params.height);
        newStar3Params.setMargins(0, star3Params.topMargin, 0, 0);
        star3Graph.setLayoutParams(newStar3Params);
        LinearLayout.LayoutParams star4Params = (LinearLayout.LayoutParams) star4Graph.getLayoutParams();
        LinearLayout.LayoutParams newStar4Params = new LinearLayout.LayoutParams((int) ((float) num4 / (float) maxDataCount * totalGraphWidth), star4Params.height);
        newStar4Params.setMargins(0, star4Params.topMargin, 0, 0);
        star4Graph.setLayoutParams(newStar4Params);
        LinearLayout.LayoutParams star5Params = (LinearLayout.LayoutParams) star5Graph.getLayoutParams();
        LinearLayout.LayoutParams newStar5Params = new LinearLayout.LayoutParams((int) ((float) num5 / (float) maxDataCount * totalGraphWidth), star5Params.height);
        newStar5Params.setMargins(0, star5Params.topMargin, 0, 0);
        star5Graph.setLayoutParams(newStar5Params);
    }

    /**
     * The view binding attaches this to the back button, and all it does is close the activity.
     */
    @OnClick(R.id.back_button)
    void onClickBack() {
        finish();
    }

}
