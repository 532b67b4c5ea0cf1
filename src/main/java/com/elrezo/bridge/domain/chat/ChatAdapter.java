/*
 * Displays a one-to-one chat as a RecyclerView list, choosing one of three row layouts per message
 * by comparing its sender with the signed-in user id read from shared preferences, the target user
 * id and the literal "ADMIN". The list is kept with each message's predecessor at the next index:
 * addFirst inserts at index 0, and onBindViewHolder compares every row with the row after it to
 * decide whether to show a date header or collapse the sender's profile. The static targetUser is
 * shared by every adapter instance and read by the other-user holder at bind and click time.
 * setTargetUserId must be called before rows are typed or canRefund runs, because both dereference
 * targetUserId.
 */
package com.elrezo.bridge.domain.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.ChatMessage;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.ChatDateUtils;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.SharedPrefHelper;
import com.elrezo.bridge.util.StringUtil;
import com.elrezo.bridge.widget.CircularNetworkImageView;

import java.util.ArrayList;
import java.util.List;

class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter works on this list directly: after setChatMessageList it is the caller's own
     * list object, so changes on either side affect the other.
     */
    private List<ChatMessage> messageList = new ArrayList<>();
    private static final int VIEW_TYPE_USER_MESSAGE_ME = 10;
    private static final int VIEW_TYPE_USER_MESSAGE_OTHER = 11;
    private static final int VIEW_TYPE_ADMIN_MESSAGE = 30;
    private String userId;
    /**
     * Static, so setting it from any adapter instance changes the profile and nickname shown by
     * every OtherUserMessageHolder, including rows already bound once they are clicked.
     */
    private static User targetUser;
    private String targetUserId;
    private Context mContext;
    private OnItemLongClickListener mItemLongClickListener;
    private OnItemClickListener mItemClickListener;

    ChatAdapter(final Context context) {
        mContext = context;
        // Falls back to an empty string, so with no stored id no message matches the "me" type
        // unless its user id is also empty.
        userId = SharedPrefHelper.getInstance(context).getSharedPreferences("USER_ID", "");
    }

    interface OnItemClickListener {
        void onUserMessageItemClick(ChatMessage chat);
    }

    interface OnItemLongClickListener {
        void onUserMessageItemLongClick(ChatMessage chat);
    }

    /**
     * Replaces the list reference rather than copying items, then redraws every row.
     */
    void setChatMessageList(final List<ChatMessage> chatMessageList) {
        this.messageList = chatMessageList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatMessage> getMessageList() {
        return messageList;
    }

    /**
     * Appends at the end, which the binding logic treats as earlier in the conversation than every
     * row already present.
     */
    public void addMessageList(final List<ChatMessage> chatMessageList) {
        messageList.addAll(chatMessageList);
        notifyDataSetChanged();
    }

    /**
     * Finds the first message that has no timestamp yet and matches the given message on both user
     * id and text, copies its timestamp, and stops. A message that is sent twice with the same
     * text is therefore stamped one at a time, with each call filling the oldest-indexed pending
     * match.
     */
    public void updateTimeStamp(final ChatMessage lastChatMessage) {
        for (ChatMessage message : messageList) {
            if (message.getTimeStamp() == null) {
                if (message.getUserId().equals(lastChatMessage.getUserId()) && message.getMessage().equals(lastChatMessage.getMessage())) {
                    message.setTimeStamp(lastChatMessage.getTimeStamp());
                    notifyDataSetChanged();
                    LogUtil.v("ChannelListAdapter", "Channel replaced.");
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when no message in the list came from the target user, so an empty list
     * gives true and a single reply from the target gives false.
     */
    public boolean canRefund() {
        for (ChatMessage message : messageList) {
            if (targetUserId.equals(message.getUserId())) {
                return false;
            }
        }
        return true;
    }

    public void setTargetUserId(final String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetUser(User user) {
        ChatAdapter.targetUser = user;
    }

    /**
     * Inflates the layout for the type chosen by getItemViewType. That method only returns these
     * three constants, so the default branch is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_USER_MESSAGE_ME:
                View myMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_user_me, parent, false);
                return new MyUserMessageHolder(myMessageView);
            case VIEW_TYPE_USER_MESSAGE_OTHER:
                View otherMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_user_other, parent, false);
                return new OtherUserMessageHolder(otherMessageView);
            case VIEW_TYPE_ADMIN_MESSAGE:
                View adminMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_chat_admin, parent, false);
                return new AdminMessageHolder(adminMessageView);
            default:
                return null;
        }
    }

    /**
     * Derives two display flags from the neighbour at position + 1. urlPreviewExists and isFailed
     * are never changed here and always reach the holder as false.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean showDate = false;
        boolean hideProfile = false;
        boolean urlPreviewExists = false;
        boolean isFailed = false;

        ChatMessage message = messageList.get(position);

        // The last index has no neighbour, so this comparison is skipped there.
        if (position < messageList.size() - 1) {
            ChatMessage previousMessage = messageList.get(position + 1);
            // When both timestamps exist, rows on the same day collapse the profile if the sender
            // repeats, and a day change shows the date instead. For example, two messages from the
            // same user at 10:00 and 10:05 on one day give hideProfile true and showDate false.
            if (message.getTimeStamp() != null && previousMessage.getTimeStamp() != null) {
                if (ChatDateUtils.hasSameDate(message.getTimeStamp().getTime(), previousMessage.getTimeStamp().getTime())) {
                    hideProfile = message.getUserId().equals(previousMessage.getUserId());
                } else {
                    showDate = true;
                }
            } else {
                // Without both timestamps, for example a just-sent message still waiting for
                // updateTimeStamp, only the sender match is used and no date header is shown.
                hideProfile = message.getUserId().equals(previousMessage.getUserId());
            }
        }
        // The last row is the earliest in the conversation, so it always gets a date header.
        if (position == messageList.size() - 1) {
            showDate = true;
        }
        // The two user holders take the flags in different orders: MyUserMessageHolder takes
        // hideProfile then showDate, while OtherUserMessageHolder takes showDate then hideProfile.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_USER_MESSAGE_ME:
                ((MyUserMessageHolder)holder).bind(mContext, message, hideProfile, showDate, urlPreviewExists, isFailed, mItemClickListener, mItemLongClickListener);
                break;
            case VIEW_TYPE_USER_MESSAGE_OTHER:
                ((OtherUserMessageHolder)holder).bind(mContext, message, showDate, hideProfile, mItemClickListener, mItemLongClickListener);
                break;
            case VIEW_TYPE_ADMIN_MESSAGE:
                ((AdminMessageHolder)holder).bind(mContext, message, showDate);
                break;
            default:
                break;
        }
    }

    /**
     * Checks are ordered so the signed-in user wins over the target id, and any unknown sender
     * falls back to the other-user layout. For example, a message from a third user id is drawn
     * like the target's but still shows targetUser's profile.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = messageList.get(position);
        if(userId.equals(chatMessage.getUserId())) {
            return VIEW_TYPE_USER_MESSAGE_ME;
        } else if(targetUserId.equals(chatMessage.getUserId())) {
            return VIEW_TYPE_USER_MESSAGE_OTHER;
        } else if("ADMIN".equals(chatMessage.getUserId())) {
            return VIEW_TYPE_ADMIN_MESSAGE;
        }
        return VIEW_TYPE_USER_MESSAGE_OTHER;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Sets every message's unread count to zero, so MyUserMessageHolder hides the read receipt on
     * all of the user's rows at the next redraw.
     */
    void checkReadAllMessage() {
        for (ChatMessage message : messageList) {
            message.setUnReadCount(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a centred system text, with a date line only when the caller asks for it and a
     * timestamp exists.
     */
    private static class AdminMessageHolder extends RecyclerView.ViewHolder {
        private TextView messageText;
        private TextView dateText;

        AdminMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.text_group_chat_message);
            dateText = (TextView) itemView.findViewById(R.id.text_group_chat_date);
        }

        void bind(Context context, ChatMessage message, boolean showDate) {
            messageText.setText(message.getMessage());
            if (showDate && message.getTimeStamp() != null) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateUtil.getFormatDate(message.getTimeStamp()));
            } else {
                dateText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds messages from anyone other than the signed-in user, taking the profile picture and
     * name from the static targetUser rather than from the message.
     */
    private static class OtherUserMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView timeText;
        TextView nicknameText;
        TextView readReceiptText;
        TextView dateText;
        ViewGroup urlPreviewContainer;
        TextView urlPreviewSiteNameText;
        TextView urlPreviewTitleText;
        TextView urlPreviewDescriptionText;
        ImageView urlPreviewMainImageView;
        CircularNetworkImageView profileImage;
        RelativeLayout chatLayout;

        public OtherUserMessageHolder(View itemView) {
            super(itemView);
            chatLayout = itemView.findViewById(R.id.chat_layout);
            messageText = (TextView) itemView.findViewById(R.id.text_group_chat_message);
            timeText = (TextView) itemView.findViewById(R.id.text_group_chat_time);
            nicknameText = (TextView) itemView.findViewById(R.id.text_group_chat_nickname);
            profileImage = (CircularNetworkImageView) itemView.findViewById(R.id.image_group_chat_profile);
            readReceiptText = (TextView) itemView.findViewById(R.id.text_group_chat_read_receipt);
            dateText = (TextView) itemView.findViewById(R.id.text_group_chat_date);
            urlPreviewContainer = (ViewGroup) itemView.findViewById(R.id.url_preview_container);
            urlPreviewSiteNameText = (TextView) itemView.findViewById(R.id.text_url_preview_site_name);
            urlPreviewTitleText = (TextView) itemView.findViewById(R.id.text_url_preview_title);
            urlPreviewDescriptionText = (TextView) itemView.findViewById(R.id.text_url_preview_description);
            urlPreviewMainImageView = (ImageView) itemView.findViewById(R.id.image_url_preview_main);
        }

        void bind(final Context context, final ChatMessage message, boolean showDate, boolean hideProfile, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
            // Block and unblock control texts hide the bubble layout, but the date line above it
            // is still handled below.
            if ("MSG_BLOCK".equals(message.getMessage()) || "MSG_UNBLOCK".equals(message.getMessage())) {
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
            }

            // Read receipts are only shown on the user's own messages.
            readReceiptText.setVisibility(View.INVISIBLE);
            if (showDate) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateUtil.getFormatDate(message.getTimeStamp()));
            } else {
                dateText.setVisibility(View.GONE);
            }
            if (hideProfile) {
                // INVISIBLE keeps the avatar's space so consecutive bubbles stay aligned, while
                // the nickname is removed entirely.
                profileImage.setVisibility(View.INVISIBLE);
                nicknameText.setVisibility(View.GONE);
            } else {
                if (targetUser != null) {
                    profileImage.setVisibility(View.VISIBLE);
                    profileImage.setImageUrl(targetUser.getMainImageUrl(), RequestManager.getImageLoader());
                    profileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the static field when clicked, so the id is that of the target
                            // user current at that moment, not at bind time.
                            String targetId = targetUser.getId();
                            if (StringUtil.isEmpty(targetId)) {
                                return;
                            }
                            Intent intent = new Intent(context, DetailActivity.class);
                            final Bundle bundle = new Bundle();
                            // Only the id is passed on; the detail screen receives a fresh User
                            // with no other fields set, together with the fromChat flag.
                            final User user = new User();
                            user.setId(targetId);
                            bundle.putSerializable("user", user);
                            bundle.putBoolean("fromChat", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    nicknameText.setVisibility(View.VISIBLE);
                    nicknameText.setText(targetUser.getName());
                }
            }
            messageText.setText(message.getMessage());
            timeText.setText(DateUtil.getFormatTime(message.getTimeStamp()));
            // Link previews are always hidden; their views are looked up but never filled.
            urlPreviewContainer.setVisibility(View.GONE);

            // A listener is only attached when one was supplied to the adapter.
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onUserMessageItemClick(message);
                    }
                });
            }

            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClickListener.onUserMessageItemLongClick(message);
                        // Returning true consumes the long press, so a normal click does not also
                        // fire after it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Binds the signed-in user's own messages, with a read receipt, an optional spacer and a date
     * header.
     */
    private static class MyUserMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView timeText;
        TextView readReceiptText;
        TextView dateText;
        ViewGroup urlPreviewContainer;
        TextView urlPreviewSiteNameText;
        TextView urlPreviewTitleText;
        TextView urlPreviewDescriptionText;
        ImageView urlPreviewMainImageView;
        View padding;
        RelativeLayout chatLayout;

        MyUserMessageHolder(View itemView) {
            super(itemView);
            chatLayout = itemView.findViewById(R.id.chat_layout);
            messageText = (TextView) itemView.findViewById(R.id.text_group_chat_message);
            timeText = (TextView) itemView.findViewById(R.id.text_group_chat_time);
            readReceiptText = (TextView) itemView.findViewById(R.id.text_group_chat_read_receipt);
            dateText = (TextView) itemView.findViewById(R.id.text_group_chat_date);
            urlPreviewContainer = (ViewGroup) itemView.findViewById(R.id.url_preview_container);
            urlPreviewSiteNameText = (TextView) itemView.findViewById(R.id.text_url_preview_site_name);
            urlPreviewTitleText = (TextView) itemView.findViewById(R.id.text_url_preview_title);
            urlPreviewDescriptionText = (TextView) itemView.findViewById(R.id.text_url_preview_description);
            urlPreviewMainImageView = (ImageView) itemView.findViewById(R.id.image_url_preview_main);
            padding = itemView.findViewById(R.id.view_group_chat_padding);
        }

        void bind(final Context context, final ChatMessage message, boolean hideProfile, boolean showDate, boolean showUrlPreview, boolean isFailed, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
            messageText.setText(message.getMessage());
            timeText.setText(DateUtil.getFormatTime(message.getTimeStamp()));
            // Any positive unread count shows the text "1", so a count of 3 also displays "1".
            if (message.getUnReadCount() > 0) {
                readReceiptText.setVisibility(View.VISIBLE);
                readReceiptText.setText("1");
            } else {
                readReceiptText.setVisibility(View.INVISIBLE);
            }

            // Removes the spacer when the previous row came from the same sender on the same day,
            // tightening consecutive bubbles.
            if (hideProfile) {
                padding.setVisibility(View.GONE);
            } else {
                padding.setVisibility(View.VISIBLE);
            }
            if (showDate) {
                dateText.setVisibility(View.VISIBLE);
                dateText.setText(DateUtil.getFormatDate(message.getTimeStamp()));
            } else {
                dateText.setVisibility(View.GONE);
            }

            urlPreviewContainer.setVisibility(View.GONE);

            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onUserMessageItemClick(message);
                    }
                });
            }

            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        longClickListener.onUserMessageItemLongClick(message);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Inserts at index 0, the newest position, and redraws the whole list rather than a single
     * row.
     */
    void addFirst(final ChatMessage chatMessage) {
        this.messageList.add(0, chatMessage);
        notifyDataSetChanged();
    }

    /**
     * Must be set before rows are bound, because the holders only pick up the listener during
     * bind.
     */
    public void setItemLongClickListener(final OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
