/*
 * Shows the appeal list in a three-column grid with pull-to-refresh, scroll-driven paging and an
 * empty state. Every load goes through getAppealList. A full load replaces appealList with the
 * response plus a placeholder first entry and builds a new adapter. An append load sends the last
 * loaded id and adds the response to the same list. The isLoading and isEndList flags keep
 * scrolling from starting overlapping loads or asking past the end. A RefreshEvent marks the list
 * stale, and the reload runs only while the fragment is resumed and its activity reports current
 * item 1.
 */
package com.elrezo.bridge.domain.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.RefreshEvent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppealFragment extends Fragment {

    private AppealAdapter adapter;

    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.appeal_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_list_desc)
    TextView emptyListDesc;

    @BindView(R.id.move_fill_profile_button)
    TextView moveFillProfileButton;

    @BindView(R.id.empty_list_layout)
    RelativeLayout emptyListLayout;

    private List<Appeal> appealList;
    /**
     * Set by a RefreshEvent and cleared only when refresh actually reloads. An event that arrives
     * while the fragment is paused or on another tab is therefore held until a later refresh call.
     */
    private boolean needRefresh = false;

    @BindView(R.id.swipe_layout_group)
    SwipeRefreshLayout swipeRefresh;
    private boolean isActive = true;
    /**
     * Becomes true when an append load returns nothing, which stops further append loads until a
     * full load succeeds again.
     */
    private boolean isEndList = false;
    /**
     * True from the start of a request until its onFinish, so the scroll listener does not start a
     * second request in the meantime.
     */
    private boolean isLoading = false;

    public static AppealFragment newInstance() {
        Bundle args = new Bundle();
        AppealFragment fragment = new AppealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appeal, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The header cell takes all three columns and every appeal tile takes one, so tiles fill
        // rows of three under a full-width button.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == AppealAdapter.TYPE_HEADER) {
                    return 3;
                }
                return 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isEndList) {
                    return;
                }
                // Appends once the last visible position comes within ten of the end. For example,
                // with 40 items, reaching position 30 satisfies 30 >= 40 - 10 and triggers a load.
                if (adapter != null && gridLayoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 10 && !isLoading) {
                    //리스트를 추가해 준다.
                    getAppealList(false, true);
                }
            }
        });


        recyclerView.setLayoutManager(gridLayoutManager);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                getAppealList(false, false);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getAppealList(false, false);
    }

    private void getAppealList(boolean showProgress, final boolean isAdd) {
        isLoading = true;
        List<NameValuePair> params = new ArrayList<>();

        // An append sends the id of the last loaded appeal as lastAppealId. A full load sends no
        // parameters.
        if (isAdd && appealList != null && appealList.size() > 0) {
            params.add(new BasicNameValuePair("lastAppealId", appealList.get(appealList.size() - 1).getId()));
        }

        // The anonymous TypeToken subclass keeps the generic List<Appeal> type, so the response
        // can be parsed into a list of appeals.
        Type type = new TypeToken<List<Appeal>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/appeal/list/summary", type, params, getContext());
        RequestFactory factory = new RequestFactory();
        if (showProgress) {
            factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
        }
        factory.create(httpRequestVO, new HttpResponseCallback<List<Appeal>>() {
            @Override
            public void onResponse(List<Appeal> response) {
                if (!isAdd) {
                    if (response != null && response.size() > 0) {
                        // A placeholder appeal with id "0" is put first. Position 0 then renders
                        // as the write button, and its id still parses as a number in the adapter.
                        Appeal writeAppeal = new Appeal();
                        writeAppeal.setId("0");
                        response.add(0, writeAppeal);
                        appealList = response;
                        setAppealList();
                        isEndList = false;
                    } else {
                        // A null or empty first page switches to the empty layout and leaves
                        // appealList as it was.
                        setEmptyView();
                    }
                } else {
                    if (response != null && response.size() > 0) {
                        // Appends add to the same list the current adapter holds, so notifying
                        // that adapter is enough and no new adapter is built.
                        appealList.addAll(response);
                        adapter.notifyDataSetChanged();
                    } else {
                        isEndList = true;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears isLoading so scrolling can request again, and stops the swipe spinner if
                // a pull started this load.
                isLoading = false;
                //리스트 갱신을 종료한다.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }).execute();
    }

    private void setAppealList() {
        swipeRefresh.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyListLayout.setVisibility(View.GONE);
        adapter = new AppealAdapter(getActivity(), appealList);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    private void setEmptyView() {
        swipeRefresh.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyListLayout.setVisibility(View.VISIBLE);
        emptyListDesc.setText(R.string.no_list_default);
        moveFillProfileButton.setVisibility(View.GONE);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        needRefresh = true;
        refresh();
        LogUtil.d("AppealFragment RefreshEvent : " + event.action);
    }

    public void refresh() {
        // Reloads, with a progress dialog, only when an event is pending, an activity is attached,
        // that activity reports current item 1 and the fragment is resumed. Otherwise needRefresh
        // stays set for a later call.
        if (needRefresh && getActivity() != null && ((MainActivity) getActivity()).getCurrentItem() == 1 && isActive) {
            getAppealList(true, false);
            needRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Catches up on a RefreshEvent that arrived while the fragment was paused.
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
        EventBus.getDefault().unregister(this);
    }
}
