/*
 * Feeds a three-column appeal grid. Position 0 always renders as a "write appeal" button, and
 * every later position renders as an appeal tile. Both use the same item layout, with one part
 * hidden. Tiles with an image show only that image. Tiles without one show the message text and
 * the author's profile picture, both fetched through the shared image loader. Tapping either part
 * opens another screen, but only when the profile check for today passes.
 */
package com.elrezo.bridge.domain.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.appeal.AppealDetailActivity;
import com.elrezo.bridge.domain.appeal.AppealWriteActivity;
import com.elrezo.bridge.model.Appeal;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.CommonUtil;
import com.elrezo.bridge.util.StringUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * The list must hold a placeholder at index 0, because getItemViewType treats position 0 as the
 * header whatever its content. getItemId parses every id as a long, including that placeholder's.
 */
public class AppealAdapter extends RecyclerView.Adapter {
    private List<Appeal> appealList;
    private Context context;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public AppealAdapter(Context context, List<Appeal> appealList) {
        this.appealList = appealList;
        this.context = context;
    }

    /**
     * Every view type inflates the same layout and onBindViewHolder picks which half is visible,
     * so viewType is not used here.
     */
    @Override
    public AppealHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_appeal_tab, parent, false);
        return new AppealHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both branches set the visibility of every toggled view, because a holder can be recycled
        // between the header position and a tile position.
        if (getItemViewType(position) == TYPE_HEADER) {
            AppealHolder appealHolder = (AppealHolder) holder;
            appealHolder.writeAppealButton.setVisibility(View.VISIBLE);
            appealHolder.appealLayout.setVisibility(View.GONE);
            appealHolder.writeAppealButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The write screen opens only if the profile check succeeds; otherwise the tap
                    // does nothing here.
                    if (CommonUtil.isCompleteProfileUserForToday(context)) {
                        Intent moveIntent = new Intent(context, AppealWriteActivity.class);
                        context.startActivity(moveIntent);
                    }
                }
            });
        } else {
            AppealHolder appealHolder = (AppealHolder) holder;
            appealHolder.writeAppealButton.setVisibility(View.GONE);
            appealHolder.appealLayout.setVisibility(View.VISIBLE);
            final Appeal appeal = appealList.get(position);

            // Example: an appeal with an empty imageUrl shows its text plus the profile picture.
            // One with an imageUrl hides both and shows the image alone.
            if (StringUtil.isEmpty(appeal.getImageUrl())) {
                appealHolder.appealImageView.setVisibility(View.GONE);
                appealHolder.appealText.setVisibility(View.VISIBLE);
                appealHolder.profileImageView.setVisibility(View.VISIBLE);
                appealHolder.appealText.setText(appeal.getMessage());
                appealHolder.profileImageView.setImageUrl(appeal.getProfileImageUrl(), RequestManager.getImageLoader());
            } else {
                appealHolder.appealImageView.setVisibility(View.VISIBLE);
                appealHolder.appealText.setVisibility(View.GONE);
                appealHolder.profileImageView.setVisibility(View.GONE);
                appealHolder.appealImageView.setImageUrl(appeal.getImageUrl(), RequestManager.getImageLoader());
            }

            appealHolder.appealLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isCompleteProfileUserForToday(context)) {
                        // Logs the selection as an analytics event, then launches the detail
                        // screen with the appeal's id under the key appealId.
                        FirebaseAnalytics.getInstance(context).logEvent("select_appealItem", null);
                        Intent moveIntent = new Intent(context, AppealDetailActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("appealId", appeal.getId());
                        moveIntent.putExtras(mBundle);
                        context.startActivity(moveIntent);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return appealList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings. The placeholder "0" parses to 0, and a non-numeric id
        // throws NumberFormatException. The fragment enables stable ids, so each id has to be
        // unique within the list.
        return Long.parseLong(appealList.get(position).getId());
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }


    public class AppealHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.write_appeal_button)
        RelativeLayout writeAppealButton;
        @BindView(R.id.appeal_layout)
        RelativeLayout appealLayout;
        @BindView(R.id.profile_image_view)
        NetworkImageView profileImageView;
        @BindView(R.id.appeal_image_view)
        NetworkImageView appealImageView;
        @BindView(R.id.appeal_text)
        TextView appealText;


        public AppealHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
