/*
 * Shows today's recommend menus and cards in a two-column grid. Loading is a chain:
 * getRecommendMenu stores the menu list and, when it finishes, calls getTodayCardList. That call's
 * response either builds a fresh TodayAdapter or shows the empty view, and its finish tells
 * MainActivity that loading is done. The first load runs from onActivityCreated; later loads come
 * from RefreshEvent through refresh. An event that arrives while refresh cannot run is remembered
 * in needRefresh and retried in onResume.
 */
package com.elrezo.bridge.domain.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.RefreshEvent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Today tab: the recommend-menu rows and today's cards. It reloads on RefreshEvent, but only while
 * resumed and on tab 0.
 */
public class TodayFragment extends Fragment {

    @BindView(R.id.today_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_list_desc)
    TextView emptyListDesc;

    @BindView(R.id.move_fill_profile_button)
    TextView moveFillProfileButton;

    @BindView(R.id.empty_list_layout)
    RelativeLayout emptyListLayout;

    /**
     * Null until the first card response; the span lookup dereferences it, and RecyclerView only
     * consults that lookup once setTodayCardList has installed an adapter.
     */
    private TodayAdapter adapter;
    /**
     * Written by the menu response and read by the card response and the new adapter; it keeps its
     * previous value when the menu request delivers no response.
     */
    private List<TodayRecommendMenu> recommendMenuList;

    /**
     * needRefresh records a pending reload; isActive follows onResume and onPause.
     */
    private boolean needRefresh = false;
    private boolean isActive = true;

    public static TodayFragment newInstance() {
        Bundle args = new Bundle();
        TodayFragment fragment = new TodayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // fragment has a view.
        EventBus.getDefault().register(this);

        // The menu header spans both columns and each card takes one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with a header, position 0 takes both spans and each card one span, so
                // cards pair up from position 1.
                if (adapter.getItemViewType(position) == TodayAdapter.TYPE_HEADER) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load passes false, so it runs without a progress dialog; only refreshes show
        // one.
        getRecommendMenu(false);
    }

    /**
     * The menus are read first; today's cards are read once that request has finished, even when
     * it failed.
     */
    private void getRecommendMenu(final boolean showProgress) {
        Type type = new TypeToken<List<TodayRecommendMenu>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/recommendMenu", type, null, getContext());
        new RequestFactory().create(httpRequestVO, new HttpResponseCallback<List<TodayRecommendMenu>>() {
            @Override
            public void onResponse(List<TodayRecommendMenu> response) {
                // A null response is stored too, and later counts as having no menus.
                recommendMenuList = response;
            }

            @Override
            public void onFinish() {
                getTodayCardList(showProgress);
            }
        }).execute();
    }

    private void getTodayCardList(boolean showProgress) {
        Type type = new TypeToken<List<User>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/list/today", type, null, getContext());
        RequestFactory factory = new RequestFactory();
        if (showProgress) {
            factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
        }
        factory.create(httpRequestVO, new HttpResponseCallback<List<User>>() {
            @Override
            public void onResponse(List<User> response) {
                // The list shows when there is a card or a menu; with neither, the empty view.
                if ((response != null && response.size() > 0) || (recommendMenuList != null && recommendMenuList.size() > 0)) {
                    // Example: no cards but two menus still builds the adapter, with an empty user
                    // list, so only the header is shown.
                    setTodayCardList(response);
                } else {
                    setEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // The login-bonus dialog waits until the first tab has loaded.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).doAfterLoading();
                }
            }
        }).execute();
    }

    private void setTodayCardList(List<User> userList) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyListLayout.setVisibility(View.GONE);
        // A new adapter is built on every load rather than updating the old one; a null user list
        // is swapped for an empty one so getItemCount cannot fail.
        adapter = new TodayAdapter(getActivity(), recommendMenuList, userList != null ? userList : new ArrayList<User>());
        recyclerView.setAdapter(adapter);
    }

    /**
     * A profile still to be filled (USER_STATUS "P") gets the way into the profile editor.
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyListLayout.setVisibility(View.VISIBLE);
        // Both branches set the text and the button's visibility, so a second empty result never
        // keeps the other branch's state.
        if (CommonUtil.isProfileToFill(getContext())) {
            emptyListDesc.setText(R.string.empty_fill_profile_desc);
            moveFillProfileButton.setVisibility(View.VISIBLE);
        } else {
            emptyListDesc.setText(R.string.no_list_default);
            moveFillProfileButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.move_fill_profile_button)
    void onClickMoveFillProfile() {
        startActivity(new Intent(getActivity(), ProfileEditActivity.class));
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        needRefresh = true;
        // needRefresh is set before calling refresh, so if the reload cannot start now, a later
        // refresh from onResume still runs it.
        refresh();
        LogUtil.d("TodayFragment RefreshEvent : " + event.action);
    }

    public void refresh() {
        // All four conditions must hold; needRefresh is cleared only when the reload actually
        // starts, so a skipped refresh stays pending.
        if (needRefresh && getActivity() != null && ((MainActivity) getActivity()).getCurrentItem() == 0 && isActive) {
            getRecommendMenu(true);
            needRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before refresh, so a reload that was deferred while paused runs on return.
        isActive = true;
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, events only set needRefresh.
        isActive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
