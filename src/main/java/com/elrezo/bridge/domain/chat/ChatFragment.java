/*
 * Shows a one-to-one chat channel stored in Firestore under ChatMessages/{channelUrl}/messages and
 * keeps read and unread counts in sync for both users. onCreateView wires the views and reads the
 * channel URL and target user ID. onResume attaches a live listener and, once the target user's
 * profile has been fetched over HTTP, loads the newest page through refresh. Scrolling to the
 * oldest loaded item pages further back through loadPreviousMessages, while sendUserMessage writes
 * a message, updates both users' channel documents and asks the server to push a notification. The
 * close button checks with the server before leaving or cancelling the channel; the listener from
 * onResume is removed in onPause, which also resets isFirst so the next listener skips its first
 * snapshot.
 */
package com.elrezo.bridge.domain.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.common.AlertDialogFragment;
import com.elrezo.bridge.domain.common.BaseDialogFragment;
import com.elrezo.bridge.model.ChatChannel;
import com.elrezo.bridge.model.ChatMessage;
import com.elrezo.bridge.model.Result;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpMethod;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.ProgressHandler;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.StringUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatFragment extends Fragment {

    private static final String TAG = "ChatFragment";

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView when the fragment
     * is recreated with saved state.
     */
    private static final String STATE_CHANNEL_URL = "STATE_CHANNEL_URL";
    private static final String STATE_TARGET_ID = "STATE_TARGET_ID";

    /**
     * @return New instance of the fragment.
     */
    public static ChatFragment newInstance(String channelUrl, String targetUserId) {
        ChatFragment fragment = new ChatFragment();

        // These argument keys must match the ones onCreateView reads when there is no saved state.
        Bundle args = new Bundle();
        args.putString("GROUP_CHANNEL_URL", channelUrl);
        args.putString("TARGET_USER_ID", targetUserId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Filled by ButterKnife.bind at the end of onCreateView; closeText also receives the
     * onClickCloseText click handler.
     */
    @BindView(R.id.name_text) TextView nameText;
    @BindView(R.id.close_text) TextView closeText;

    FirebaseFirestore firestoreDb = FirebaseFirestore.getInstance();

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ChatAdapter chatAdapter;
    private EditText mMessageEditText;
    private Button mMessageSendButton;

    /**
     * Firestore key for this channel, and also the document ID of the channel entry under each
     * user's ChatChannels/{user}/channels.
     */
    private String channelUrl;
    /**
     * Current user's ID from shared preferences, compared with each message's userId to tell this
     * user's messages from the other user's.
     */
    private String userId;
    private String targetUserId;
    /**
     * Fetched in onResume; while it is null, onResume requests it again before loading any
     * messages.
     */
    private User targetUser;
    /**
     * Filled asynchronously by setMyNickName and sent as the sender name in push requests; it
     * stays null until that response arrives.
     */
    private String nickName;

    /**
     * Page size for the first load and for each older page.
     */
    private static final Integer PAGE_LIMIT = 30; // # of messages for each call

    /**
     * Handle for the live listener, created in each onResume and removed in onPause.
     */
    private ListenerRegistration messageRegistration;
    /**
     * True until the listener's first event arrives; that event is skipped because refresh loads
     * the first page itself.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_group_chat, container, false);

        // Keeps this instance across activity recreation, so fields such as targetUser survive and
        // onResume can skip the user-info request.
        setRetainInstance(true);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_group_chat);
        chatAdapter = new ChatAdapter(getActivity());
        mMessageEditText = (EditText) rootView.findViewById(R.id.edittext_group_chat_message);
        mMessageSendButton = (Button) rootView.findViewById(R.id.button_group_chat_send);

        // Empty input is ignored, and the field is cleared as soon as the send starts, before
        // Firestore confirms the write.
        mMessageSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userInput = mMessageEditText.getText().toString();
                if (userInput != null && userInput.length() > 0) {
                    sendUserMessage(userInput);
                    mMessageEditText.setText("");
                }
            }
        });

        SharedPrefHelper helper = SharedPrefHelper.getInstance(getActivity());
        userId = helper.getSharedPreferences("USER_ID", "");

        setMyNickName();

        // If there are instance state, restore all the variables from it.
        // Otherwise, parse those variables from arguments.
        if (savedInstanceState != null) {
            channelUrl = savedInstanceState.getString(STATE_CHANNEL_URL);
            targetUserId = savedInstanceState.getString(STATE_TARGET_ID);
        } else {
            Bundle bundle = getArguments();
            channelUrl = bundle.getString("GROUP_CHANNEL_URL");
            targetUserId = bundle.getString("TARGET_USER_ID");
        }

        // The adapter was created above, so the RecyclerView can be attached to it here; view
        // binding follows before any lifecycle callback touches nameText or closeText.
        setUpRecyclerView();
        setUpChatListAdapter();
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Requests the current user's profile and keeps only its name; a null response leaves nickName
     * unchanged.
     */
    private void setMyNickName() {
        HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://api.example/account/myinfo",
                User.class, null, getActivity());
        new RequestFactory().create(httpRequestVO, new HttpResponseCallback<User>() {
            @Override
            public void onResponse(User response) {
                if (response != null) {
                    nickName = response.getName();
                }
            }
        }).execute();
    }

    /**
     * Synchronized accessors for the flag that stops loadPreviousMessages from starting a second
     * page request while one is still running.
     */
    private synchronized boolean isMessageListLoading() {
        return isMessageListLoading;
    }

    private synchronized void setMessageListLoading(boolean loading) {
        isMessageListLoading = loading;
    }

    private boolean isMessageListLoading = false;

    /**
     * Loads the newest PAGE_LIMIT messages, replaces the adapter's list with them and marks them
     * as read. Each message from the other user whose unReadCount is 1 is set to 0, and this
     * user's channel unread counter is cleared. The close button becomes clickable only after a
     * successful load.
     */
    private void refresh() {
        firestoreDb.collection("ChatMessages").document(channelUrl).collection("messages").orderBy("timeStamp", Query.Direction.DESCENDING)
                .limit(PAGE_LIMIT).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<ChatMessage> chatMessageList = new ArrayList<>();
                    for (DocumentSnapshot document : task.getResult()) {
                        ChatMessage chatMessage = document.toObject(ChatMessage.class);
                        chatMessageList.add(chatMessage);
                        if (!userId.equals(chatMessage.getUserId())) {
                            String documentId = document.getId();
                            if (chatMessage.getUnReadCount() == 1) {
                                updateMessageReadCountToDb(documentId);
                            }
                        }
                    }
                    // Runs once for every successful load, even when none of the messages was
                    // unread.
                    updateChannelUnReadCountToDb();
                    chatAdapter.setChatMessageList(chatMessageList);
                    closeText.setClickable(true);
                } else {
                    Toast.makeText(getActivity(), "대화를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getActivity(), "대화를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks one message as read by setting its unReadCount to 0; the sender's listener then
     * receives a MODIFIED change for that message. Failures are not handled.
     */
    void updateMessageReadCountToDb(String documentId) {
        firestoreDb.collection("ChatMessages").document(channelUrl).collection("messages")
                .document(documentId).update("unReadCount", 0)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.d("success readCount");
                    }
                });
    }

    /**
     * Clears this user's unread counter in their own channel entry,
     * ChatChannels/{userId}/channels/{channelUrl}.
     */
    void updateChannelUnReadCountToDb() {
        firestoreDb.collection("ChatChannels").document(userId).collection("channels")
                .document(channelUrl).update("unReadCount", 0)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.d("success unreadCount");
                    }
                });
    }

    /**
     * Keeps close disabled until refresh succeeds, attaches the live listener, then loads the
     * first page, fetching the target user first if it is not known yet.
     */
    public void onResume() {
        super.onResume();
        closeText.setClickable(false);

        // Adding a snapshot listener
        messageRegistration = firestoreDb.collection("ChatMessages").document(channelUrl).collection("messages")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshots,
                                        @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            LogUtil.w(TAG, "listen:error", e);
                            return;
                        }
                        // The listener's first snapshot reports every existing message as ADDED,
                        // so skipping it keeps the page loaded by refresh from being added a
                        // second time.
                        if (isFirst) {
                            isFirst = false;
                            return;
                        }
                        for (DocumentChange dc : snapshots.getDocumentChanges()) {
                            ChatMessage chatMessage = dc.getDocument().toObject(ChatMessage.class);
                            switch (dc.getType()) {
                                case ADDED:
                                    LogUtil.d(TAG, "New : " + dc.getDocument().getData());
                                    //The message is not my own
                                    if (!userId.equals(chatMessage.getUserId())) {
                                        // This user's own messages are skipped here because
                                        // sendUserMessage adds them to the adapter once the write
                                        // succeeds.
                                        chatAdapter.addFirst(chatMessage);
                                        // The chat is open, so a message that arrives still unread
                                        // is marked read at once and this user's channel counter
                                        // is cleared.
                                        if (chatMessage.getUnReadCount() == 1) {
                                            String documentId = dc.getDocument().getId();
                                            updateMessageReadCountToDb(documentId);
                                            updateChannelUnReadCountToDb();
                                        }
                                    }
                                    break;
                                case MODIFIED:
                                    LogUtil.d(TAG, "Modified : " + dc.getDocument().getData());
                                    chatAdapter.updateTimeStamp(chatMessage);
                                    //My own message getting modified means the other has read all messages
                                    if (userId.equals(chatMessage.getUserId()) && chatMessage.getUnReadCount() == 0) {
                                        chatAdapter.checkReadAllMessage();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        // The user-info endpoint takes a userids parameter and returns a list, of which only the
        // first entry is used. refresh runs only after a non-null user is stored, so an empty
        // response leaves the chat unloaded and the close button unclickable.
        if (targetUser == null) {
            // Gson needs a TypeToken to keep the List<User> element type when it parses the
            // response.
            Type type = new TypeToken<List<User>>() {
            }.getType();

            List<NameValuePair> getParam = new ArrayList<>();
            getParam.add(new BasicNameValuePair("userids", targetUserId));

            HttpRequestVO userInfoRequest = HttpUtil.getHttpRequestVO("https://api.example/account/userinfos",
                    type, getParam, getActivity());
            new RequestFactory().create(userInfoRequest, new HttpResponseCallback<List<User>>() {
                @Override
                public void onResponse(List<User> response) {
                    LogUtil.d("UserInfo", response);
                    if (response == null || response.isEmpty()) return;
                    User user = response.get(0);
                    LogUtil.d("UserInfo", user);
                    if (user != null) {
                        targetUser = user;
                        chatAdapter.setTargetUser(targetUser);
                        updateActionBarTitle();

                        refresh();
                    }
                }
            }).execute();
        } else {
            refresh();
        }
    }

    /**
     * Stops live updates while the fragment is not in the foreground and resets isFirst so the
     * listener from the next onResume skips its own first snapshot.
     */
    public void onPause() {
        if (messageRegistration != null) {
            messageRegistration.remove();
        }
        isFirst = true;
        super.onPause();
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
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_CHANNEL_URL, channelUrl);
        outState.putString(STATE_TARGET_ID, targetUserId);
        super.onSaveInstanceState(outState);
    }

    /**
     * With reverse layout, adapter position 0 sits at the bottom, so the newest message is shown
     * lowest and older messages stack upward.
     */
    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setReverseLayout(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(chatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The highest adapter position is the top of the list. For example, with 30
                // messages loaded, position 29 being visible when the scroll state changes
                // requests up to 30 older ones.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                if (lastVisibleItemPosition == chatAdapter.getItemCount() - 1) {
                    loadPreviousMessages(PAGE_LIMIT);
                }
            }
        });
    }

    /**
     * Fetches up to limit messages older than the last entry in the adapter's list, which under
     * the descending query order is the oldest one loaded, and appends them through
     * addMessageList.
     */
    private void loadPreviousMessages(final Integer limit) {
        if (isMessageListLoading()) {
            return;
        }

        setMessageListLoading(true);

        // With no messages loaded, the cursor starts at the current time, so the query returns the
        // newest messages instead.
        Date lastTimeStamp = new Date();
        List<ChatMessage> chatMessageList = chatAdapter.getMessageList();
        if(chatMessageList.size() > 0) {
            lastTimeStamp = chatMessageList.get(chatMessageList.size() - 1).getTimeStamp();
        }

        firestoreDb.collection("ChatMessages").document(channelUrl).collection("messages")
                .orderBy("timeStamp", Query.Direction.DESCENDING).startAfter(lastTimeStamp).limit(limit).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The flag is cleared on completion whether or not the query succeeded, so
                        // a later scroll can try again.
                        setMessageListLoading(false);
                        if (task.isSuccessful()) {
                            List<ChatMessage> chatMessageList = new ArrayList<>();
                            for (DocumentSnapshot document : task.getResult()) {
                                ChatMessage chatMessage = document.toObject(ChatMessage.class);
                                chatMessageList.add(chatMessage);
                                if (!userId.equals(chatMessage.getUserId())) {
                                    String documentId = document.getId();
                                    if (chatMessage.getUnReadCount() == 1) {
                                        updateMessageReadCountToDb(documentId);
                                    }
                                }
                            }
                            // An empty page, meaning there are no older messages, leaves the
                            // adapter unchanged.
                            if(chatMessageList.size() > 0) {
                                chatAdapter.addMessageList(chatMessageList);
                            }
                        } else {
                            Toast.makeText(getActivity(), "대화를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                setMessageListLoading(false);
                Toast.makeText(getActivity(), "대화를 불러오는데 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gives the adapter the other user's ID; the item click listener does nothing.
     */
    private void setUpChatListAdapter() {

        chatAdapter.setTargetUserId(targetUserId);

        chatAdapter.setItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onUserMessageItemClick(ChatMessage message) {
            }
        });
    }

    /**
     * Shows the target user's name in the header text view bound by ButterKnife.
     */
    private void updateActionBarTitle() {
        if (targetUser != null) {
            nameText.setText(targetUser.getName());
        }
    }

    /**
     * Writes a new message with unReadCount 1, meaning the other user has not read it; no
     * timeStamp is set here. Only after Firestore accepts the write is the message added to the
     * adapter, the channel documents updated and a push requested. On failure only a toast is
     * shown.
     */
    private void sendUserMessage(String message) {
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessage(message);
        chatMessage.setUserId(userId);
        chatMessage.setUnReadCount(1);
        firestoreDb.collection("ChatMessages").document(channelUrl).collection("messages")
                .add(chatMessage).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                chatAdapter.addFirst(chatMessage);
                updateChannelLastMessageToDb(chatMessage);
                pushChatToServer(message);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(getActivity(), "메시지 전송에 실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Updates both users' channel entries. This user's entry gets the message text and a server
     * timestamp, and the other user's entry also gets its unReadCount raised by one, so a stored
     * count of 2 is written back as 3. Nothing is written for the other user if their channel
     * document does not exist.
     */
    void updateChannelLastMessageToDb(final ChatMessage chatMessage) {
        Map<String, Object> map = new HashMap<>();
        map.put("updateTimeStamp", FieldValue.serverTimestamp());
        map.put("lastChatMessage", chatMessage.getMessage());
        firestoreDb.collection("ChatChannels").document(userId).collection("channels")
                .document(channelUrl).update(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                });


        firestoreDb.collection("ChatChannels").document(targetUserId).collection("channels")
                .document(channelUrl).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (!documentSnapshot.exists()) return;
                ChatChannel chatChannel = documentSnapshot.toObject(ChatChannel.class);
                Map<String, Object> map = new HashMap<>();
                int unReadCount = chatChannel.getUnReadCount() + 1;
                map.put("unReadCount", unReadCount);
                map.put("lastChatMessage", chatMessage.getMessage());
                map.put("updateTimeStamp", FieldValue.serverTimestamp());
                firestoreDb.collection("ChatChannels").document(targetUserId).collection("channels")
                        .document(channelUrl).update(map)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                            }
                        });
            }
        });
    }

    /**
     * Asks the server to notify the other user, sending their ID, this user's nickname (still null
     * if setMyNickName has not answered) and the message text.
     */
    private void pushChatToServer(String message) {

        List<NameValuePair> postParam = new ArrayList<>();
        postParam.add(new BasicNameValuePair("userid", targetUserId));
        postParam.add(new BasicNameValuePair("nickname", nickName));
        postParam.add(new BasicNameValuePair("message", message));

        HttpRequestVO pushRequest = HttpUtil.getHttpRequestVO("https://api.example/fbchat/push",
                Result.class, postParam, HttpMethod.POST, getActivity());
        new RequestFactory().create(pushRequest, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                LogUtil.d("result", response);
            }
        }).execute();
    }

    /**
     * Checks with the server before leaving. A refund note is shown only when both the adapter's
     * canRefund and the response's isCanRefund are true.
     */
    @OnClick(R.id.close_text)
    void onClickCloseText() {
        // Without an activity there is nowhere to show the dialog.
        if (getActivity() == null) return;

        List<NameValuePair> getParam = new ArrayList<>();
        getParam.add(new BasicNameValuePair("userid", targetUserId));

        HttpRequestVO checkRequest = HttpUtil.getHttpRequestVO("https://api.example/fbchat/check",
                Result.class, getParam, HttpMethod.GET, getActivity());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<Result>(getActivity(), false));
        requestFactory.create(checkRequest, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                final String refundDesc;
                if (chatAdapter.canRefund() && response.isCanRefund()) {
                    refundDesc = "(하트 50% 환불)";
                } else {
                    refundDesc = "";
                }

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
                Bundle arguments = new Bundle();
                arguments.putString("title", getString(R.string.leave_chat));
                arguments.putString("description", refundDesc);
                alertDialogFragment.setArguments(arguments);
                alertDialogFragment.setConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onDialogConfirmed() {
                        // The refund text also decides the action: with a note the channel is
                        // cancelled, and without one the user simply leaves.
                        if (StringUtil.isEmpty(refundDesc)) {
                            leaveChannelToServer();
                        } else {
                            cancelChannelToServer();
                        }
                    }
                });
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
        }).execute();
    }

    /**
     * Posts the leave request naming the other user; the content of the response is ignored.
     */
    private void leaveChannelToServer() {
        List<NameValuePair> postParam = new ArrayList<>();
        postParam.add(new BasicNameValuePair("userid", targetUserId));

        HttpRequestVO leave = HttpUtil.getHttpRequestVO("https://api.example/fbchat/leave",
                Result.class, postParam, HttpMethod.POST, getActivity());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<Result>(getActivity(), false));
        requestFactory.create(leave, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                // Closes the chat once the server has answered, if it is still open.
                if (getActivity() != null) getActivity().onBackPressed();
            }
        }).execute();
    }

    /**
     * Called only when a refund note was shown; it follows the same flow as leaving but posts to
     * the cancel endpoint.
     */
    private void cancelChannelToServer() {
        List<NameValuePair> postParam = new ArrayList<>();
        postParam.add(new BasicNameValuePair("userid", targetUserId));

        HttpRequestVO cancel = HttpUtil.getHttpRequestVO("https://api.example/fbchat/cancel",
                Result.class, postParam, HttpMethod.POST, getActivity());
        RequestFactory requestFactory = new RequestFactory();
        requestFactory.setProgressHandler(new ProgressHandler<Result>(getActivity(), false));
        requestFactory.create(cancel, new HttpResponseCallback<Result>() {
            @Override
            public void onResponse(Result response) {
                if (getActivity() != null) getActivity().onBackPressed();
            }
        }).execute();
    }

    /**
     * The back button only forwards to the activity's own back handling.
     */
    @OnClick(R.id.back_button)
    void onClickBack() {
        if (getActivity() != null) getActivity().onBackPressed();
    }
}
