/*
 * Loads two server lists one after the other, the news sections and then the history, and merges
 * them into one list for a RecyclerView, or into an empty view when nothing is left.
 * getNewsCardList stores its result in newsCardLists and chains getHistoryCardList from its
 * onFinish. That request's onFinish calls setCardList, so the merge always runs after both
 * requests have ended and sees whatever each one left in its field. Any RefreshEvent sets
 * needRefresh. refresh only reloads while the fragment is attached and resumed and MainActivity
 * shows item 3; otherwise the flag stays set for the next attempt. The EventBus registration made
 * with the view is undone with the view.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.profile.ProfileEditActivity;
import com.elrezo.bridge.model.CardList;
import com.elrezo.bridge.model.HistoryCardList;
import com.elrezo.bridge.model.NewsSectionType;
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
 * Card list tab: the news sections, then the history section, each a row of CardListAdapter. It
 * reloads on RefreshEvent, but only while resumed and on tab 3.
 */
public class CardListFragment extends Fragment {

    @BindView(R.id.my_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_list_desc)
    TextView emptyListDesc;

    @BindView(R.id.move_fill_profile_button)
    TextView moveFillProfileButton;

    @BindView(R.id.empty_list_layout)
    RelativeLayout emptyListLayout;

    /**
     * These hold the last results that arrived; a request whose onResponse never runs leaves the
     * previous value, so setCardList then shows the older data.
     */
    private List<CardList> newsCardLists;
    private HistoryCardList historyCardList;

    /**
     * needRefresh keeps a RefreshEvent that arrived while a reload wasn't allowed. isActive is
     * cleared in onPause and set in onResume; it starts true, so a refresh before the first
     * onResume isn't blocked by it.
     */
    private boolean needRefresh = false;
    private boolean isActive = true;

    public static CardListFragment newInstance() {
        Bundle args = new Bundle();
        CardListFragment fragment = new CardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        ButterKnife.bind(this, view);
        // This is paired with the unregister in onDestroyView, so each created view holds exactly
        // one subscription. EventBus throws when the same subscriber registers twice.
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs without a progress dialog; only reloads from refresh pass true.
        getNewsCardList(false);
    }

    /**
     * The news sections are read first; the history once that request has finished, even when it
     * failed.
     */
    private void getNewsCardList(final boolean showProgress) {
        Type type = new TypeToken<List<CardList>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/list/news", type, null, getContext());
        RequestFactory factory = new RequestFactory();
        if (showProgress) {
            factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
        }
        factory.create(httpRequestVO, new HttpResponseCallback<List<CardList>>() {
            @Override
            public void onResponse(List<CardList> response) {
                // This may be null; setCardList checks for that before iterating.
                newsCardLists = response;
            }

            @Override
            public void onFinish() {
                getHistoryCardList();
            }
        }).execute();
    }

    private void getHistoryCardList() {
        Type type = new TypeToken<List<User>>() {
        }.getType();
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/card/list/history", type, null, getContext());
        new RequestFactory().create(httpRequestVO, new HttpResponseCallback<List<User>>() {
            @Override
            public void onResponse(List<User> response) {
                // The history comes back as bare users, so it is wrapped in a CardList tagged
                // History and fits the same adapter rows as the news sections.
                CardList historyCards = new CardList();
                historyCards.setNewsSectionType(NewsSectionType.History);
                // A null body becomes an empty list, which keeps the size check in setCardList off
                // null; the empty history is then left out.
                historyCards.setList(response != null ? response : new ArrayList<User>());
                historyCardList = new HistoryCardList();
                historyCardList.setHistoryCards(historyCards);
            }

            @Override
            public void onFinish() {
                // This runs whether or not the history arrived. Without a response,
                // historyCardList keeps its last value or stays null.
                setCardList();
            }
        }).execute();
    }

    /**
     * Only sections with users are shown, the history last. With none, the empty view.
     */
    private void setCardList() {
        List<CardList> cardLists = new ArrayList<>();
        if (newsCardLists != null) {
            for (CardList cardList : newsCardLists) {
                // For example, sections with 3, 0 and null users yield one row, so the adapter
                // never gets an empty section.
                if (cardList.getList() != null && cardList.getList().size() > 0) {
                    cardLists.add(cardList);
                }
            }
        }
        if (historyCardList != null && historyCardList.getHistoryCards().getList().size() > 0) {
            cardLists.add(historyCardList.getHistoryCards());
        }

        if (cardLists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
            // A new adapter is built each time, so a reload replaces every row rather than
            // patching the old ones.
            recyclerView.setAdapter(new CardListAdapter(getActivity(), cardLists));
        } else {
            setEmptyView();
        }
    }

    /**
     * A profile still to be filled (USER_STATUS "P") gets the way into the profile editor.
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyListLayout.setVisibility(View.VISIBLE);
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
        // Every action marks a reload, EVALUATE included, unlike EvaluateFragment, which skips its
        // own.
        needRefresh = true;
        refresh();
        LogUtil.d("CardListFragment RefreshEvent : " + event.action);
    }

    public void refresh() {
        // getCurrentItem() == 3 ties this fragment to that page of MainActivity's pager, and the
        // cast assumes the host is MainActivity.
        if (needRefresh && getActivity() != null && ((MainActivity) getActivity()).getCurrentItem() == 3 && isActive) {
            getNewsCardList(true);
            // The flag is cleared only once a reload has started, so a blocked call keeps it for a
            // later attempt such as onResume.
            needRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActive is set before refresh, so an event received while paused triggers its reload
        // now.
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
