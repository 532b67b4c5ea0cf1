/*
 * Runs the rating flow of one tab. getEvaluateList fetches a batch of users, and showCurrentUser
 * displays evaluateList at currentIndex. A star tap calls evaluate, which POSTs the rating; on
 * success showResult shows the outcome and, after RESULT_SHOW_MILLIS, advances currentIndex and
 * calls showCurrentUser again. evaluateList, currentIndex and evaluatedCount are the shared state,
 * and a reload resets all three. Each successful rating posts a RefreshEvent with action EVALUATE.
 * This fragment reloads only on other actions, and only while resumed on MainActivity item 2.
 */
package com.elrezo.bridge.domain.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.UserImagePagerAdapter;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpNetworkError;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.RefreshEvent;
import com.elrezo.bridge.util.StringUtil;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Evaluate tab: one user at a time is rated with one to five stars, the result shows for a moment,
 * then the next user. With none left it shows the waiting layout.
 */
public class EvaluateFragment extends Fragment {

    /**
     * How long the result stays before the next user shows.
     */
    private static final int RESULT_SHOW_MILLIS = 1000;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_pager_layout)
    RelativeLayout viewPagerLayout;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.star_result_layout)
    RelativeLayout starResultLayout;
    @BindView(R.id.star_count_text)
    TextView starCountText;
    @BindView(R.id.star_x_text)
    TextView starXText;
    @BindView(R.id.star_detail_text)
    TextView starDetailText;
    @BindView(R.id.star_icon)
    ImageView starIcon;
    @BindView(R.id.evaluate_layout)
    RelativeLayout evaluateLayout;
    @BindView(R.id.wait_evaluate_layout)
    RelativeLayout waitEvaluateLayout;
    @BindView(R.id.circle_progress)
    DonutProgress circleProgress;
    @BindView(R.id.wait_count_text)
    TextView waitCountText;
    @BindView(R.id.empty_list_layout)
    RelativeLayout emptyListLayout;
    @BindView(R.id.empty_list_desc)
    TextView emptyListDesc;
    @BindView(R.id.move_fill_profile_button)
    TextView moveFillProfileButton;

    /**
     * There are six dots at most; a user with more photos still pages through them all, but only
     * six dots appear.
     */
    @BindViews({R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6})
    List<View> pagerDotViewList;

    /**
     * The stars are ordered one to five, and setStars lights them by index, so this order must
     * match the star values.
     */
    @BindViews({R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5})
    List<ImageButton> starViewList;

    /**
     * The list starts empty, so showCurrentUser and evaluate see size 0 rather than null before
     * the first response.
     */
    private List<User> evaluateList = new ArrayList<>();
    /**
     * currentIndex points at the user on screen. evaluatedCount counts successful ratings in this
     * batch only; failures are excluded.
     */
    private int currentIndex = 0;
    private int evaluatedCount = 0;

    /**
     * This is the same reload gate as in CardListFragment: needRefresh keeps a pending event, and
     * isActive is false between onPause and onResume.
     */
    private boolean needRefresh = false;
    private boolean isActive = true;

    public static EvaluateFragment newInstance() {
        Bundle args = new Bundle();
        EvaluateFragment fragment = new EvaluateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // Page dots follow the photo pager; pages past the sixth leave every dot off.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pagerDotViewList.size(); i++) {
                    pagerDotViewList.get(i).setBackgroundResource(i == position ? R.drawable.paging_on : R.drawable.paging_off);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is silent; refresh passes true to show progress.
        getEvaluateList(false);
    }

    private void getEvaluateList(boolean showProgress) {
        Type type = new TypeToken<List<User>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/list/evaluate", type, null, getContext());
        RequestFactory factory = new RequestFactory();
        if (showProgress) {
            factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
        }
        factory.create(httpRequestVO, new HttpResponseCallback<List<User>>() {
            @Override
            public void onResponse(List<User> response) {
                // A null body becomes an empty list, so showCurrentUser goes straight to the
                // waiting or profile layout.
                evaluateList = response != null ? response : new ArrayList<User>();
                // Both counters restart with each batch, so the ring measures only this batch.
                currentIndex = 0;
                evaluatedCount = 0;
                showCurrentUser();
            }
        }).execute();
    }

    /**
     * Shows evaluateList[currentIndex]. Past the end, a profile still to be filled (USER_STATUS
     * "P") gets the empty layout with the way into the profile editor, any other the waiting
     * layout.
     */
    private void showCurrentUser() {
        // The result is hidden first so the previous user's result never stays over the next one.
        // Hiding it also re-enables star taps, which evaluate ignores while it is visible.
        starResultLayout.setVisibility(View.GONE);
        if (currentIndex >= evaluateList.size()) {
            evaluateLayout.setVisibility(View.GONE);
            if (CommonUtil.isProfileToFill(getContext())) {
                waitEvaluateLayout.setVisibility(View.GONE);
                emptyListLayout.setVisibility(View.VISIBLE);
                emptyListDesc.setText(R.string.empty_fill_profile_desc);
                moveFillProfileButton.setVisibility(View.VISIBLE);
            } else {
                emptyListLayout.setVisibility(View.GONE);
                waitEvaluateLayout.setVisibility(View.VISIBLE);
                // The ring shows the share of the last batch rated; the text the count.
                circleProgress.setProgress(evaluateList.size() > 0 ? evaluatedCount * 100 / evaluateList.size() : 0);
                // For example, the ring above gets 3 * 100 / 4 = 75 when 3 of 4 users are rated,
                // and 66 for 2 of 3 by integer division. An empty batch skips the division and
                // shows 0.
                waitCountText.setText(getString(R.string.evaluate_wait_count, evaluatedCount));
            }
            // Returning here keeps evaluateLayout hidden and leaves the previous user's pager and
            // stars as they were.
            return;
        }

        emptyListLayout.setVisibility(View.GONE);
        waitEvaluateLayout.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.VISIBLE);

        // The index is in range here, since the check above returned when currentIndex was at or
        // past the size.
        User user = evaluateList.get(currentIndex);
        // A tap on a photo opens the user's detail screen with fromEvaluate.
        viewPager.setAdapter(new UserImagePagerAdapter(getActivity(), user, false));
        // For example, with 3 photos dots 1 to 3 show with the first lit, and dots 4 to 6 are
        // gone. A null photo list hides all six, and the first dot is lit again because the new
        // adapter starts at page 0.
        for (int i = 0; i < pagerDotViewList.size(); i++) {
            if (user.getImageInfoList() != null && (i + 1) <= user.getImageInfoList().size()) {
                pagerDotViewList.get(i).setVisibility(View.VISIBLE);
                pagerDotViewList.get(i).setBackgroundResource(i == 0 ? R.drawable.paging_on : R.drawable.paging_off);
            } else {
                pagerDotViewList.get(i).setVisibility(View.GONE);
            }
        }

        nameText.setText(user.getName());
        // The hometown is appended only when present, so a user without one shows the age alone.
        String info = DateUtil.getAgeString(user.getBirthDate());
        if (user.getHometown() != null) {
            info += ", " + user.getHometown().getValue();
        }
        infoText.setText(info);
        // This clears the stars left lit by the previous rating.
        setStars(0);
    }

    /**
     * Lights the first starCount stars.
     */
    private void setStars(int starCount) {
        for (int i = 0; i < starViewList.size(); i++) {
            // For example, setStars(3) lights indexes 0, 1 and 2 and dims 3 and 4; setStars(0)
            // dims all five.
            starViewList.get(i).setImageResource(i < starCount ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * Sends the stars for the shown user. While its result shows, further taps are ignored.
     */
    private void evaluate(final int starCount) {
        // The first check covers taps when no user is shown, such as while the waiting layout is
        // visible.
        if (currentIndex >= evaluateList.size() || starResultLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The stars are lit before the request, so the choice shows while the POST runs; onError
        // turns them off again.
        setStars(starCount);

        User user = evaluateList.get(currentIndex);
        List<NameValuePair> params = new ArrayList<>();
        // The rating is sent as form pairs: the user id, and the star count as a decimal string.
        params.add(new BasicNameValuePair("userid", user.getId()));
        params.add(new BasicNameValuePair("value", Integer.toString(starCount)));
        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO(
                "https://api.example/card/evaluate", Result.class, params, HttpMethod.POST, getContext());

        RequestFactory requestFactory = new RequestFactory();
        // This request always shows progress, unlike the first list load.
        requestFactory.setProgressHandler(new ProgressHandler<Result>(getActivity(), false));
        requestFactory.create(requestVO, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                // Only successes are counted, and that count is what the waiting ring and text
                // report.
                evaluatedCount++;
                showResult(starCount, result);
                // This is posted after the result is on screen. This fragment's own onEvent
                // ignores EVALUATE, while CardListFragment marks a reload for any action.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Action.EVALUATE));
            }

            @Override
            public void onError(HttpNetworkError error) {
                super.onError(error);
                // The index stays put, so the same user can be rated again.
                setStars(0);
            }
        }).execute();
    }

    /**
     * Four stars and up count as favor. The server's description is shown when it sends one.
     */
    private void showResult(int starCount, Result result) {
        starCountText.setText(Integer.toString(starCount));
        // The server's description wins over the local text. Without one, 4 or 5 stars read as
        // favor and 1 to 3 as done.
        if (result != null && StringUtil.isNotEmpty(result.getDescription())) {
            starDetailText.setText(result.getDescription());
        } else if (starCount >= 4) {
            starDetailText.setText(R.string.evaluate_result_favor);
        } else {
            starDetailText.setText(R.string.evaluate_result_done);
        }
        starResultLayout.setVisibility(View.VISIBLE);

        // The delay is posted on the view, so the advance runs on the main thread after
        // RESULT_SHOW_MILLIS.
        starResultLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached the advance is skipped, so no view of a gone
                // fragment is touched.
                if (getActivity() == null) {
                    return;
                }
                // currentIndex moves only here, so each successful rating advances exactly one
                // user.
                currentIndex++;
                showCurrentUser();
            }
        }, RESULT_SHOW_MILLIS);
    }

    @OnClick(R.id.star_1)
    void onClickStar1() {
        evaluate(1);
    }

    @OnClick(R.id.star_2)
    void onClickStar2() {
        evaluate(2);
    }

    @OnClick(R.id.star_3)
    void onClickStar3() {
        evaluate(3);
    }

    @OnClick(R.id.star_4)
    void onClickStar4() {
        evaluate(4);
    }

    @OnClick(R.id.star_5)
    void onClickStar5() {
        evaluate(5);
    }

    @OnClick(R.id.move_fill_profile_button)
    void onClickMoveFillProfile() {
        startActivity(new Intent(getActivity(), ProfileEditActivity.class));
    }

    /**
     * Its own EVALUATE posts already move to the next user, so only other events mark a reload.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        if (event.action != RefreshEvent.Action.EVALUATE) {
            needRefresh = true;
            refresh();
        }
        LogUtil.d("EvaluateFragment RefreshEvent : " + event.action);
    }

    public void refresh() {
        // Item 2 of MainActivity's pager is this tab, and the cast assumes that host.
        if (needRefresh && getActivity() != null && ((MainActivity) getActivity()).getCurrentItem() == 2 && isActive) {
            getEvaluateList(true);
            // The flag is cleared after the reload starts; a blocked call keeps it for onResume.
            needRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // This runs any reload that was held back while paused or on another tab.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onCreateView. EventBus throws when a subscriber
        // registers twice, so a recreated view depends on this unregister.
        EventBus.getDefault().unregister(this);
    }
}
