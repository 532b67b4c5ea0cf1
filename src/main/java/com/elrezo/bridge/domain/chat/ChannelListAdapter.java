/*
 * Adapts a mutable list of ChatChannel rows for a RecyclerView and lets the owner replace, append,
 * insert sorted, remove or move channels to the top; each of these ends in a full
 * notifyDataSetChanged. Each row binds its locally known fields (unread badge, date, last message)
 * at once. It also fires a user-info request, and the callback fills in the name, cover image and
 * click handlers. A row tag holding the bound channel lets that late callback tell whether the
 * holder still shows the same channel.
 */
package com.elrezo.bridge.domain.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.ChatChannel;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.HttpRequestVO;
import com.elrezo.bridge.network.HttpResponseCallback;
import com.elrezo.bridge.network.RequestFactory;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.util.HttpUtil;
import com.elrezo.bridge.util.LogUtil;
import com.elrezo.bridge.util.StringUtil;
import com.elrezo.bridge.widget.CircularNetworkImageView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setChannelList replaces this
     * reference with the caller's own list, so later add and remove calls change that same list
     * object.
     */
    private List<ChatChannel> channelList = new ArrayList<>();
    private Context context;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * The context is kept for bind, which uses it to build requests and to start DetailActivity.
     */
    ChannelListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;
        // The listener fields are passed as they stand at bind time, so a listener set later
        // reaches a row only when that row is bound again.
        channelHolder.bind(context, channelList.get(position), itemClickListener, itemLongClickListener);
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
     */
    public List<ChatChannel> getChannelList() {
        return channelList;
    }

    void setChannelList(List<ChatChannel> channelList) {
        this.channelList = channelList;
        notifyDataSetChanged();
    }

    void addChannelList(List<ChatChannel> channelList) {
        this.channelList.addAll(channelList);
        notifyDataSetChanged();
    }

    /**
     * Appends the channel and then re-sorts the whole list with ChatChannelUpdateTimeComparator,
     * so its position depends on that comparator rather than on insertion order.
     */
    void addChannelWithSort(ChatChannel channel) {
        channelList.add(channel);

        Collections.sort(channelList, new ChatChannelUpdateTimeComparator());
        notifyDataSetChanged();
    }

    /**
     * Tries an equals-based removal first. If the given object is not in the list, it removes the
     * first channel with the same chat user id instead, such as a fresh copy of a channel already
     * shown. If nothing matches, the list is unchanged but the view still refreshes.
     */
    void removeChannel(ChatChannel channel) {

        if (!channelList.contains(channel)) {
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getChatUserId().equals(channel.getChatUserId())) {
                    channelList.remove(channelList.get(i));
                    LogUtil.v("ChannelListAdapter", "Channel removed.");
                    break;
                }
            }
        } else {
            channelList.remove(channel);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves a channel to the top by dropping the first entry with the same chat user id, if any,
     * and inserting the new object at index 0, whatever order addChannelWithSort produced. With no
     * match it simply prepends, so the list grows by one.
     */
    void updateChannel(ChatChannel channel) {

        for (int i = 0; i < channelList.size(); i++) {
            if (channelList.get(i).getChatUserId().equals(channel.getChatUserId())) {
                channelList.remove(channelList.get(i));
                LogUtil.v("ChannelListAdapter", "Channel replaced.");
                break;
            }
        }
        channelList.add(0, channel);
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    /**
     * Caches the row's views once per inflated layout so bind can reuse them each time the holder
     * is recycled.
     */
    private static class ChannelHolder extends RecyclerView.ViewHolder {
        TextView topicText;
        TextView lastMessageText;
        TextView unreadCountText;
        TextView dateText;
        CircularNetworkImageView coverImage;
        LinearLayout typingIndicatorContainer;

        ChannelHolder(View itemView) {
            super(itemView);

            topicText = (TextView) itemView.findViewById(R.id.text_group_channel_list_topic);
            lastMessageText = (TextView) itemView.findViewById(R.id.text_group_channel_list_message);
            unreadCountText = (TextView) itemView.findViewById(R.id.text_group_channel_list_unread_count);
            dateText = (TextView) itemView.findViewById(R.id.text_group_channel_list_date);
            coverImage = (CircularNetworkImageView) itemView.findViewById(R.id.image_group_channel_list_cover);
            typingIndicatorContainer = (LinearLayout) itemView.findViewById(R.id.container_group_channel_list_typing_indicator);
        }

        void bind(final Context context, final ChatChannel channel, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
            // A recycled holder still carries the previous channel's text, image and listeners.
            // Clearing them first keeps stale data and clicks off this row until the response
            // below refills them.
            typingIndicatorContainer.setVisibility(View.GONE);

            coverImage.setImageUrl(null, RequestManager.getImageLoader());
            topicText.setText("");
            lastMessageText.setText("");
            coverImage.setOnClickListener(null);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setTag(channel);

            // The response is parsed as a list of User. The request sends this channel's chat user
            // id under userids, and only the first user returned is used.
            Type type = new TypeToken<List<User>>(){}.getType();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userids", channel.getChatUserId()));

            HttpRequestVO httpRequestVO = HttpUtil.getHttpRequestVO("https://app-backend.example/account/userinfos", type, params, context);

            new RequestFactory().create(httpRequestVO, new HttpResponseCallback<List<User>>() {
                @Override
                public void onResponse(List<User> users) {
                    LogUtil.d("UserInfo", users);
                    if(users == null || users.isEmpty()) return;
                    // The holder may have been bound to another channel while this answer was on its way.
                    if(itemView.getTag() != channel) return;

                    final User chatUser = users.get(0);
                    // A channel the user left shows the no_chat_member text but still the other
                    // user's image. A user whose status is "D" shows exit_member and no image.
                    // Otherwise the row shows the name and image.
                    if(channel.isDidUserLeave()) {
                        topicText.setText(R.string.no_chat_member);
                        coverImage.setImageUrl(chatUser.getMainImageUrl(), RequestManager.getImageLoader());
                    } else if("D".equals(chatUser.getStatus())) {
                        topicText.setText(R.string.exit_member);
                        coverImage.setImageUrl(null, RequestManager.getImageLoader());
                    } else {
                        topicText.setText(chatUser.getName());
                        coverImage.setImageUrl(chatUser.getMainImageUrl(), RequestManager.getImageLoader());
                    }

                    coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = chatUser.getId();
                            if (StringUtil.isEmpty(userId)) return;
                            if ("D".equals(chatUser.getStatus())) return;

                            // DetailActivity receives a User that carries only the id, plus
                            // fromChat set to true.
                            Intent intent = new Intent(context, DetailActivity.class);

                            Bundle bundle = new Bundle();
                            User user = new User();
                            user.setId(userId);
                            bundle.putSerializable("user", user);
                            bundle.putBoolean("fromChat", true);
                            intent.putExtras(bundle);

                            context.startActivity(intent);
                        }
                    });

                    // Bind item view
                    if (clickListener != null) {
                        // Row clicks are attached only after the user info arrives, so until then,
                        // or when the request returns no users, tapping the row has no effect.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemClick(channel, chatUser);
                            }
                        });
                    }

                    if (longClickListener != null) {
                        itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                longClickListener.onItemLongClick(channel);
                                // Returning true consumes the long press, so the ordinary click
                                // listener does not also fire.
                                return true;
                            }
                        });
                    }
                }
            }).execute();

            String lastMessage = channel.getLastChatMessage();
            int unreadCount = channel.getUnReadCount();

            // While the lock is not opened, the badge shows N whatever the count. Once it is
            // opened, a count of 0 hides the badge with INVISIBLE, which keeps its space, and a
            // count of 3 shows "3".
            if(!channel.isDidOpenLock()) {
                unreadCountText.setVisibility(View.VISIBLE);
                unreadCountText.setText("N");
            } else {
                if (unreadCount == 0) {
                    unreadCountText.setVisibility(View.INVISIBLE);
                } else {
                    unreadCountText.setVisibility(View.VISIBLE);
                    unreadCountText.setText(String.valueOf(unreadCount));
                }
            }

            dateText.setText(DateUtil.getStringDate(channel.getUpdateTimeStamp()));
            // An empty last message leaves the text cleared above, so no old message from a
            // recycled row shows through.
            if (StringUtil.isNotEmpty(lastMessage)) {
                lastMessageText.setText(lastMessage);
            }
        }
    }

    interface OnItemClickListener {
        void onItemClick(ChatChannel channel, User user);
    }

    interface OnItemLongClickListener {
        void onItemLongClick(ChatChannel channel);
    }
}
