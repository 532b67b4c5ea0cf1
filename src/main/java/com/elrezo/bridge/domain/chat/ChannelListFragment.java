/*
 * Lists the channels of the user whose id is stored under USER_ID, reading the Firestore
 * collection ChatChannels/{userId}/channels. A snapshot listener keeps the adapter in step with
 * that collection; it is attached in onResume and removed in onPause. Pull-to-refresh replaces the
 * list with the newest PAGE_LIMIT channels, and scrolling to the last row appends the next page
 * ordered by updateTimeStamp descending, guarded by a synchronized loading flag. Tapping an opened
 * channel enters the chat, while a locked one first needs a points check, a confirmation and an
 * unlock request. After list changes, the placeholder and the swipe layout swap visibility.
 */
package com.elrezo.bridge.domain.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.domain.common.OneButtonAlertDialogFragment;
import com.elrezo.bridge.model.ChatChannel;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.SnackbarUtil;
import com.elrezo.bridge.util.StringUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the user's chat channels.
 */
public class ChannelListFragment extends Fragment {

    public static final String EXTRA_TARGET_USER_ID = "TARGET_USER_ID";
    public static final String EXTRA_GROUP_CHANNEL_URL = "GROUP_CHANNEL_URL";
    private static final String TAG = ChannelListFragment.class.getSimpleName();
    /**
     * Page size used both by pull-to-refresh and by each next-page query.
     */
    private static final Integer PAGE_LIMIT = 20;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChannelListAdapter channelListAdapter;

    FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();
    /**
     * Handle for the live listener added in onResume; removing it in onPause stops updates while
     * the fragment is not resumed, so the next onResume can rebuild the list from an empty one.
     */
    private ListenerRegistration channelRegistration;
    private String userId;
    /**
     * True while a next-page query is in flight; read and written only through the synchronized
     * accessors below, and cleared in both the completion and failure listeners so later scrolls
     * can load again.
     */
    private boolean isChannelListLoading = false;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Filled by ButterKnife.bind at the end of onCreateView; setEmptyView reads these, and it only
     * runs from callbacks that fire after binding.
     */
    @BindView(R.id.empty_list_layout) RelativeLayout emptyListLayout;
    @BindView(R.id.empty_list_desc) TextView emptyListDesc;
    @BindView(R.id.move_fill_profile_button) TextView moveFillProfileButton;

    public static ChannelListFragment newInstance() {
        return new ChannelListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("LIFECYCLE", "GroupChannelListFragment onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_group_channel_list, container, false);
        // Keeps this fragment instance across configuration changes, so fields such as userId and
        // the Firestore handle survive an activity recreation while the view is inflated again.
        setRetainInstance(true);

        // Every Firestore path below is keyed by this id, so it must be read before any query or
        // listener is set up.
        userId = SharedPrefHelper.getInstance(getActivity()).getSharedPreferences("USER_ID", "");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_group_channel_list);

        channelListAdapter = new ChannelListAdapter(getActivity());

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout_group_channel_list);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Refresh reloads only the first page; pages appended by scrolling are dropped
                // because refreshChannelList replaces the adapter's whole list.
                refreshChannelList(PAGE_LIMIT);
            }
        });

        // The adapter must exist before both calls: the recycler view is given it, and the click
        // listeners are attached to it.
        setUpRecyclerView();
        setUpChannelListAdapter();

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.d("LIFECYCLE", "GroupChannelListFragment onResume()");
        // Starts from an empty list because the new listener's first snapshot reports every
        // existing document as ADDED; without clearing, channels kept from the previous resume
        // would appear twice.
        channelListAdapter.setChannelList(new ArrayList<ChatChannel>());
        channelRegistration =
                firestoreDb
                        .collection("ChatChannels")
                        .document(userId)
                        .collection("channels")
                        .addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(QuerySnapshot snapshots,
                                                FirebaseFirestoreException e) {
                                // On a listener error the list is left as it is and the
                                // placeholder is not updated.
                                if (e != null) {
                                    return;
                                }

                                for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                    ChatChannel channel = dc.getDocument().toObject(ChatChannel.class);
                                    // Documents lacking an id or an update timestamp are skipped
                                    // and never reach the adapter.
                                    if (channel.getChannelId() == null || channel.getUpdateTimeStamp() == null) {
                                        continue;
                                    }
                                    switch (dc.getType()) {
                                        case ADDED:
                                            channelListAdapter.addChannelWithSort(channel);
                                            LogUtil.d(TAG, "New : " + dc.getDocument().getData());
                                            break;
                                        case MODIFIED:
                                            LogUtil.d(TAG, "Modified : " + dc.getDocument().getData());
                                            channelListAdapter.updateChannel(channel);
                                            setEmptyView(channelListAdapter.getChannelList().isEmpty());
                                            break;
                                        case REMOVED:
                                            channelListAdapter.removeChannel(channel);
                                            LogUtil.d(TAG, "Removed : " + dc.getDocument().getData());
                                            break;
                                    }
                                }
                                // The first snapshot, and every later one, also decides between
                                // the list and the placeholder.
                                setEmptyView(channelListAdapter.getChannelList().isEmpty());
                            }
                        });
        super.onResume();
    }

    /**
     * Wired to back_button through the view binding; hands the press to the activity's back
     * handling and does nothing once the fragment is detached.
     */
    @OnClick(R.id.back_button)
    void onClickBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onPause() {
        LogUtil.d("LIFECYCLE", "GroupChannelListFragment onPause()");
        // The registration is null if onPause runs before any onResume has attached a listener.
        if(channelRegistration != null) {
            channelRegistration.remove();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        LogUtil.d("LIFECYCLE", "GroupChannelListFragment onDetach()");
        super.onDetach();
    }

    /**
     * Synchronized accessor pair for the next-page guard flag.
     */
    private synchronized boolean isChannelListLoading() {
        return isChannelListLoading;
    }

    private synchronized void setChannelListLoading(boolean loading) {
        isChannelListLoading = loading;
    }

    /**
     * Shows either the swipe layout holding the list or the placeholder, never both; each empty
     * call resets the placeholder text and keeps the profile button hidden.
     */
    private void setEmptyView(boolean isListEmpty) {
        if(isListEmpty) {
            swipeRefresh.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            emptyListDesc.setText("아직 연결된 인연이 없네요\n상대와 서로 좋아요 또는 서로 호감을 하면\n대화를 나눌 수 있습니다");
            moveFillProfileButton.setVisibility(View.GONE);
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
        }
    }

    private void setUpRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelListAdapter);

        // Load the next page once the last item is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on scroll state changes, not per scrolled pixel. With 20 items the check
                // passes once row 19 is visible; with no items findLastVisibleItemPosition returns
                // -1, which equals 0 - 1, so a load is also attempted on an empty list.
                if (layoutManager.findLastVisibleItemPosition()
                        == channelListAdapter.getItemCount() - 1) {
                    loadNextChannelList();
                }
            }
        });
    }

    private void setUpChannelListAdapter() {
        // A tap on an opened channel goes straight to the chat. A locked channel ends the tap
        // early if the partner's status is D, if the partner has left, or if fewer than 30 points
        // are available, in which case this handler does nothing further.
        channelListAdapter.setOnItemClickListener(new ChannelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final ChatChannel channel, final User targetUser) {
                if(!channel.isDidOpenLock()) {
                    if("D".equals(targetUser.getStatus())) {
                        SnackbarUtil.getSnackbar(getActivity().findViewById(R.id.recycler_group_channel_list), "탈퇴한 사용자입니다.").show();
                        return;
                    }

                    if(channel.isDidUserLeave()) {
                        SnackbarUtil.getSnackbar(getActivity().findViewById(R.id.recycler_group_channel_list), "해당 사용자가 대화방을 나갔습니다").show();
                        return;
                    }

                    // The same 30 points are used for the check and for the cost shown in the
                    // dialog.
                    if(CommonUtil.haveEnoughPoint(getActivity(), 30)) {
                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("title", getString(R.string.unlock_chat, targetUser.getName()));
                        args.putString("description", getString(R.string.unlock_chat_info));
                        args.putString("alert", getString(R.string.needed_buchi_count, 30));
                        alertDialogFragment.setArguments(args);
                        alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                            @Override
                            public void onDialogConfirmed() {
                                // The unlock call is keyed by the chat partner's id; with no id
                                // the confirmation is dropped without a message.
                                String targetUserId = channel.getChatUserId();
                                if(StringUtil.isEmpty(targetUserId)) {
                                    return;
                                }
                                List<NameValuePair> params = new ArrayList<>();
                                params.add(new BasicNameValuePair("userid", targetUserId));
                                HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://api.chatapp.example/fbchat/unlock", Result.class, params, HttpMethod.POST, getActivity());
                                RequestFactory factory = new RequestFactory();
                                factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
                                factory.create(requestVO, new HttpResponseCallback<Result>() {
                                    @Override
                                    public void onResponse(Result result) {
                                        // OK means the unlock succeeded: points are resynced and
                                        // the chat is opened. NoDataToUnblock removes the channel
                                        // from the local list and shows the server's description
                                        // in a one-button dialog; any other code leaves everything
                                        // unchanged.
                                        if("OK".equals(result.getCode())) {
                                            CommonUtil.syncPoint(getActivity());
                                            enterGroupChannel(channel);
                                        } else if("NoDataToUnblock".equals(result.getCode())) {
                                            leaveChannel(channel);

                                            OneButtonAlertDialogFragment alertDialogFragment = OneButtonAlertDialogFragment.newInstance();
                                            Bundle args = new Bundle();
                                            args.putString("title", result.getDescription());
                                            alertDialogFragment.setArguments(args);
                                            alertDialogFragment.show(getActivity().getFragmentManager(), "oneButtonAlertDialogFragment");
                                        }
                                    }
                                }).execute();
                            }
                        });
                        // Shown through the activity's framework fragment manager rather than this
                        // fragment's own manager.
                        alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
                    }
                } else {
                    enterGroupChannel(channel);
                }
            }
        });

        // Long-press offers leaving only for channels that are still locked; opened channels
        // ignore it.
        channelListAdapter.setOnItemLongClickListener(new ChannelListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final ChatChannel channel) {
                if(channel.isDidOpenLock()) {
                    return;
                }

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("title", getString(R.string.leave_chat));
                alertDialogFragment.setArguments(args);
                alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onDialogConfirmed() {
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("userid", channel.getChatUserId()));
                        HttpRequestVO requestVO = HttpUtil.getHttpRequestVO("https://api.chatapp.example/fbchat/leave", Result.class, params, HttpMethod.POST, getActivity());
                        RequestFactory factory = new RequestFactory();
                        factory.setProgressHandler(new ProgressHandler<>(getActivity(), false));
                        factory.create(requestVO, new HttpResponseCallback<Result>() {
                            @Override
                            public void onResponse(Result result) {
                                // Whatever code the server returns, the channel is removed from
                                // the local list.
                                leaveChannel(channel);
                            }
                        }).execute();
                    }
                });
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
        });
    }

    /**
     * Replaces the content of container_group_channel with a ChatFragment built from the channel
     * id and partner id; the back-stack entry lets Back return to this list.
     */
    void enterGroupChannel(ChatChannel channel) {
        Fragment groupChannelFragment = ChatFragment.newInstance(
                channel.getChannelId(), channel.getChatUserId());

        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container_group_channel, groupChannelFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Fetches the newest numChannels channels by updateTimeStamp and replaces the adapter's list
     * with them. An unsuccessful task shows a toast and then the placeholder, since the local list
     * is still empty.
     */
    private void refreshChannelList(int numChannels) {
        firestoreDb
                .collection("ChatChannels")
                .document(userId)
                .collection("channels")
                .orderBy("updateTimeStamp", Query.Direction.DESCENDING)
                .limit(numChannels)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        List<ChatChannel> channels = new ArrayList<>();
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                ChatChannel channel = document.toObject(ChatChannel.class);
                                channels.add(channel);
                            }
                            channelListAdapter.setChannelList(channels);
                        } else {
                            Toast.makeText(getActivity(), "목록을 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }

                        setEmptyView(channels.isEmpty());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(getActivity(), "목록을 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Appends the page after the last loaded channel using a timestamp cursor: with the list
     * ordered newest first, startAfter(t) returns up to PAGE_LIMIT channels older than t. With an
     * empty list the cursor is the current time, so the query returns the newest channels older
     * than now.
     */
    private void loadNextChannelList() {
        // Returns early while another page is loading, so repeated scroll events cannot start
        // overlapping queries.
        if (isChannelListLoading()) {
            return;
        }

        setChannelListLoading(true);
        Date lastUpdateTimeStamp = new Date();
        List<ChatChannel> channels = channelListAdapter.getChannelList();
        if (channels.size() > 0) {
            // The list is taken as sorted newest first, so its last element holds the oldest
            // timestamp loaded so far.
            lastUpdateTimeStamp = channels.get(channels.size() - 1).getUpdateTimeStamp();
        }

        firestoreDb
                .collection("ChatChannels")
                .document(userId)
                .collection("channels")
                .orderBy("updateTimeStamp", Query.Direction.DESCENDING)
                .startAfter(lastUpdateTimeStamp)
                .limit(PAGE_LIMIT)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // Cleared first, so a later scroll can retry whatever the outcome.
                        setChannelListLoading(false);
                        if (task.isSuccessful()) {
                            List<ChatChannel> channels = new ArrayList<>();
                            for (DocumentSnapshot document : task.getResult()) {
                                ChatChannel channel = document.toObject(ChatChannel.class);
                                channels.add(channel);
                            }

                            // An empty page leaves the adapter as is, so scrolling past the end
                            // adds nothing.
                            if (channels.size() > 0) {
                                channelListAdapter.addChannelList(channels);
                            }
                        } else {
                            Toast.makeText(getActivity(), "목록을 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        setChannelListLoading(false);
                        Toast.makeText(getActivity(), "목록을 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    }
                });
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Removes the channel from the adapter only and updates the placeholder; it sends no request
     * itself, so callers do any server work first.
     */
    private void leaveChannel(final ChatChannel channel) {
        channelListAdapter.removeChannel(channel);
        setEmptyView(channelListAdapter.getChannelList().isEmpty());
    }
}
