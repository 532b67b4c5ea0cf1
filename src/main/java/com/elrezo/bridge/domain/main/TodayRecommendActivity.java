/*
 * Shows a two-column grid of recommended users, grouped under date headers, for the menu passed in
 * the intent. onCreate binds the views and sets up the grid so that headers and the trailing
 * footer span both columns. It then loads the users from the menu's API URL. A non-empty response
 * builds todayCardList with header rows, creates the adapter and shows the "more" row. Tapping
 * that row opens a confirmation dialog if the user has enough points; confirming POSTs to the same
 * URL and puts the returned users, with their own headers, at the top of the list.
 */
package com.elrezo.bridge.domain.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpNetworkError;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 오늘추천카드(특별카드)
 */
public class TodayRecommendActivity extends AppCompatActivity {

    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.name_text)
    TextView nameText;

    @BindView(R.id.more_layout)
    RelativeLayout moreLayout;

    private GridLayoutManager gridLayoutManager;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Supplies the screen title, API URL and point cost. It comes from the intent, and every later
     * use reads it without a null check, so the caller must pass this extra.
     */
    private TodayRecommendMenu todayRecommendMenu;
    private TodayRecommendAdapter adapter;
    /**
     * Holds real users mixed with header placeholders; a placeholder is a User with only regDttm
     * set. The adapter keeps this same list object, so insertions made here appear after
     * notifyDataSetChanged.
     */
    private List<User> todayCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_recommend);
        ButterKnife.bind(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        todayRecommendMenu = (TodayRecommendMenu)getIntent().getSerializableExtra("todayRecommendMenu");

        // recyclerView 설정
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Header and footer rows return 2 and fill a whole row of the two-column grid, while user
        // cards return 1 and sit two per row. The adapter field is only read when a span is asked
        // for, and that happens after setViews has attached an adapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch(adapter.getItemViewType(position)){
                    case TodayRecommendAdapter.TYPE_HEADER: {
                        return 2;
                    }
                    case TodayRecommendAdapter.TYPE_FOOTER: {
                        return 2;
                    }
                    default : {
                        return 1;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // The grid has no adapter until this request succeeds, so before that nothing is laid out.
        getTodayRecommendCard();
    }

    /**
     * 오늘추천카드 가져오기
     */
    private void getTodayRecommendCard() {
        // The TypeToken keeps the generic List<User> type so the response can be parsed into a
        // typed list.
        Type type = new TypeToken<List<User>>(){}.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO(todayRecommendMenu.getApiUrl(), type, null, this);

        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<>(this, false));
        requestFactory.create(httpRequestVO, new HttpResponseCallback<List<User>>() {
                @Override
                public void onResponse(List<User> userList) {
                    // Only a non-empty list builds the grid. An empty or null reply hides the
                    // "more" row and shows a toast asking the user to try again later.
                    if (userList != null && userList.size() > 0) {
                        setTodayCardList(userList);
                        setViews();
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(View.GONE);
                        Toast.makeText(TodayRecommendActivity.this, "매칭내역이 없습니다.\n잠시 후에 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(HttpNetworkError error) {
                    // On failure the "more" row is hidden and no adapter is created, so the grid
                    // stays empty.
                    moreLayout.setVisibility(View.GONE);
                }
            }).execute();
    }

    /**
     * 오늘추천카드 리스트에 날짜 정보 삽입
     * @param userList
     */
    private void setTodayCardList(List<User> userList) {
        // A header is added whenever a user's formatted date differs from the last one seen, so
        // input sorted by date gets one header per day. For example, users dated D1, D1, D2 give
        // [header D1, u1, u2, header D2, u3].
        todayCardList = new ArrayList<>();
        String stringDate = "";
        for (User user : userList) {
            String nowDate = DateUtil.getStringDate(user.getRegDttm());
            if (!stringDate.equals(nowDate)) {
                User headerUser = new User();
                headerUser.setRegDttm(user.getRegDttm());
                todayCardList.add(headerUser);

                stringDate = nowDate;
            }
            todayCardList.add(user);
        }
    }

    /**
     * 오늘추천카드 리스트에 날짜 정보 삽입
     * @param userList
     */
    private void addTodayCardList(List<User> userList) {
        // Rows are inserted at a running index that starts at 0, so the new batch and its headers
        // go in front of the existing rows in their own order. For example, existing [hD1, a] plus
        // new [b on D2] gives [hD2, b, hD1, a]. Headers are not merged with the existing rows, so
        // a batch from the same day as the current top row adds a second header for that day.
        int i = 0;
        String stringDate = "";
        for (User user : userList) {
            String nowDate = DateUtil.getStringDate(user.getRegDttm());
            if (!stringDate.equals(nowDate)) {
                User headerUser = new User();
                headerUser.setRegDttm(user.getRegDttm());
                todayCardList.add(i, headerUser);
                i++;

                stringDate = nowDate;
            }
            todayCardList.add(i, user);
            i++;
        }
    }

    /**
     * 뷰 셋팅
     */
    private void setViews() {
        nameText.setText(todayRecommendMenu.getTitle());

        // The adapter is created only here, after the first successful load, and it is given the
        // todayCardList object itself.
        adapter = new TodayRecommendAdapter(this, todayCardList, todayRecommendMenu);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.back_button)
    void onCilckCloseButton() {
        finish();
    }

    /**
     * 더보기 버튼 클릭
     */
    @OnClick(R.id.more_layout)
    void onCilckMoreButton() {
        final int point = todayRecommendMenu.getPoint();
        // The dialog opens only when CommonUtil.haveEnoughPoint returns true for the menu's point
        // cost.
        if (CommonUtil.haveEnoughPoint(TodayRecommendActivity.this, point)) {

            AlertDialogFragment fragment = AlertDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.one_more_get_person, todayRecommendMenu.getTitle()));
            bundle.putString("alert", getString(R.string.needed_buchi_count, point));
            fragment.setArguments(bundle);

            fragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                @Override
                public void onDialogConfirmed() {
                    Type type = new TypeToken<List<User>>(){}.getType();
                    // Uses the POST overload with the application context, unlike the initial
                    // GET-style load.
                    HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO(todayRecommendMenu.getApiUrl(), type, null, HttpMethod.POST, getApplicationContext());

                    RequestFactory requestFactory = new RequestFactory();
                    requestFactory.setProgressHandler(new ProgressHandler<>(TodayRecommendActivity.this, false));
                    requestFactory.create(httpRequestVO, new HttpResponseCallback<List<User>>() {
                            @Override
                            public void onResponse(List<User> userList) {
                                // Points are synced and rows added only for a non-empty reply; an
                                // empty reply changes nothing.
                                if (userList != null && userList.size() > 0) {
                                    CommonUtil.syncPoint(TodayRecommendActivity.this);

                                    addTodayCardList(userList);
                                    // A full refresh is needed because rows were inserted at
                                    // several positions at the front.
                                    adapter.notifyDataSetChanged();

                                    // The new rows were prepended, so the grid scrolls back to the
                                    // top to show them.
                                    gridLayoutManager.scrollToPosition(0);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", todayRecommendMenu.getTitle());
                                    firebaseAnalytics.logEvent("open_specialTodayMore", bundle);
                                }
                            }
                        }).execute();
                }
            });
            // The dialog uses the platform fragment manager, not the support one.
            fragment.show(getFragmentManager(),"alertDialogFragment");
        }
    }

}
