/*
 * Feeds a RecyclerView with an optional full-width header followed by one card per user. When the
 * header exists, every position is shifted by one. getItemViewType, onBindViewHolder and
 * getItemCount all consult hasHeader, so position 0 is the header and user i sits at position i +
 * 1. The header's rows are rebuilt from recommendMenuList on every bind. Each card's click starts
 * DetailActivity with the bound user as a serializable extra.
 */
package com.elrezo.bridge.domain.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.DateUtil;
import com.elrezo.bridge.widget.RecommendMenuBarLayout;

import java.util.List;

/**
 * Today tab: a header row holding one RecommendMenuBarLayout per recommend menu (only when there
 * are menus), then today's cards. A card opens DetailActivity.
 */
public class TodayAdapter extends RecyclerView.Adapter {

    /**
     * View type ids; TodayFragment also reads TYPE_HEADER to give the header both grid columns.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    private Context context;
    private List<TodayRecommendMenu> recommendMenuList;
    /**
     * Must not be null, because getItemCount and the card binding read it directly; TodayFragment
     * passes an empty list instead of null.
     */
    private List<User> userList;

    public TodayAdapter(Context context, List<TodayRecommendMenu> recommendMenuList, List<User> userList) {
        this.context = context;
        this.recommendMenuList = recommendMenuList;
        this.userList = userList;
    }

    /**
     * True only for a non-null, non-empty menu list; with an empty list there is no header and
     * cards start at position 0.
     */
    private boolean hasHeader() {
        return recommendMenuList != null && recommendMenuList.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader()) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            LinearLayout menuLayout = new LinearLayout(parent.getContext());
            menuLayout.setOrientation(LinearLayout.VERTICAL);
            menuLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A bare holder is enough because the header's content is added in onBindViewHolder,
            // not here.
            return new RecyclerView.ViewHolder(menuLayout) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_card, parent, false);
        return new TodayCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The rows are rebuilt on each bind; the first one draws the top line.
            LinearLayout menuLayout = (LinearLayout) holder.itemView;
            menuLayout.removeAllViews();
            for (int i = 0; i < recommendMenuList.size(); i++) {
                RecommendMenuBarLayout menuBarLayout = new RecommendMenuBarLayout(context);
                menuBarLayout.setView(i == 0, recommendMenuList.get(i));
                menuLayout.addView(menuBarLayout);
            }
            return;
        }

        // Example: with a header, position 3 binds userList.get(2); without one, it binds
        // userList.get(3).
        final User user = userList.get(hasHeader() ? position - 1 : position);
        TodayCardViewHolder viewHolder = (TodayCardViewHolder) holder;
        viewHolder.profileImageView.setImageUrl(user.getMainImageUrl(), RequestManager.getImageLoader());
        viewHolder.nameText.setText(user.getName());

        // "<age>, <hometown>", the hometown only when known.
        String info = DateUtil.getAgeString(user.getBirthDate());
        // A null hometown leaves the age string as it is, with no trailing comma.
        if (user.getHometown() != null) {
            info += ", " + user.getHometown().getValue();
        }
        viewHolder.infoText.setText(info);

        // The listener is set again on every bind, so a recycled card opens the user it currently
        // shows and not the one it was first bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable only accepts a Serializable, so User must stay Serializable for
                // this hand-off to compile.
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra position for the header; for example, 4 users and 2 menus give 5 items, and 4
        // users and no menus give 4.
        return userList.size() + (hasHeader() ? 1 : 0);
    }

    public class TodayCardViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView profileImageView;
        TextView nameText;
        TextView infoText;

        public TodayCardViewHolder(View itemView) {
            super(itemView);
            profileImageView = itemView.findViewById(R.id.profile_image_view);
            nameText = itemView.findViewById(R.id.name_text);
            infoText = itemView.findViewById(R.id.info_text);
        }
    }
}
