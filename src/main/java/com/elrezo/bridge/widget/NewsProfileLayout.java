/*
 * A compound view that inflates view_news_profile into itself, binds its children with ButterKnife
 * and fills them from one User in setView. The photo loads through the shared ImageLoader and the
 * age comes from DateUtil. The days-left and reply labels are shown or hidden for each user, and a
 * click listener carries the user into DetailActivity. Every label sets its visibility both ways,
 * so setView can be called again when the view is reused for another user.
 */
package com.elrezo.bridge.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.detail.DetailActivity;
import com.elrezo.bridge.model.NewsSectionType;
import com.elrezo.bridge.model.User;
import com.elrezo.bridge.network.RequestManager;
import com.elrezo.bridge.util.DateUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * One user of a news section: round photo, name, age and region, the days the card has left and,
 * in the like sections, the reply state. A tap opens the user's detail screen.
 */
public class NewsProfileLayout extends RelativeLayout {

    /**
     * Days a card stays in the news after it was given (regDttm).
     */
    private static final int CARD_KEEP_DAYS = 7;

    @BindView(R.id.profile_image_view)
    CircularNetworkImageView profileImageView;
    @BindView(R.id.profile_image_dimmed)
    ImageView profileImageDimmed;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.dday_text)
    TextView ddayText;
    @BindView(R.id.reply_text)
    TextView replyText;

    /**
     * Kept from the constructor for string lookups and for starting DetailActivity.
     */
    private Context context;

    public NewsProfileLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewsProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views under this RelativeLayout,
        // so the bind has to come after it.
        inflate(getContext(), R.layout.view_news_profile, this);
        ButterKnife.bind(this);
    }

    public void setView(final User user, final NewsSectionType newsSectionType) {
        // Passing the URL and the loader together lets NetworkImageView drop an earlier load when
        // the view is reused.
        profileImageView.setImageUrl(user.getMainImageUrl(), RequestManager.getImageLoader());
        nameText.setText(user.getName());

        // Example: the age "30세" and a hometown give "30세, " followed by the hometown's value.
        String info = DateUtil.getAgeString(user.getBirthDate());
        if (user.getHometown() != null) {
            info += ", " + user.getHometown().getValue();
        }
        infoText.setText(info);

        // Days left count down from regDttm; a card past its time, or without a date, shows none.
        // Given 2 days ago, a card shows D-5.
        long daysLeft = -1;
        if (user.getRegDttm() != null) {
            // toDays truncates, so 2 days and 23 hours count as 2 and show D-5. After 7 full days
            // the result is 0 and D-0 shows; after 8 it is -1, and the label is hidden.
            daysLeft = CARD_KEEP_DAYS - TimeUnit.MILLISECONDS.toDays(new Date().getTime() - user.getRegDttm().getTime());
        }
        if (daysLeft >= 0) {
            ddayText.setText(context.getString(R.string.news_dday, daysLeft));
            ddayText.setVisibility(VISIBLE);
        } else {
            ddayText.setVisibility(GONE);
        }

        // The reply state shows only in the like sections: "A" accepted, "R" refused (the photo is
        // dimmed), and for my own unanswered like whether the other side has seen it yet.
        String replyState = null;
        // Other sections never show a reply label or the dimmed photo, whatever the user's reply
        // field holds.
        if (newsSectionType == NewsSectionType.LikeMe || newsSectionType == NewsSectionType.ILike) {
            if ("A".equals(user.getReply())) {
                replyState = context.getString(R.string.news_reply_accept);
            } else if ("R".equals(user.getReply())) {
                replyState = context.getString(R.string.news_reply_refuse);
            } else if (newsSectionType == NewsSectionType.ILike) {
                // In LikeMe, a like that has no answer yet shows no label.
                replyState = context.getString(user.isLikecheck() ? R.string.like_check : R.string.wait_response);
            }
        }
        if (replyState != null) {
            replyText.setText(replyState);
            replyText.setVisibility(VISIBLE);
        } else {
            replyText.setVisibility(GONE);
        }
        // Inside a like section, reply "R" always produces a label, so the dimming appears
        // together with the refused text and never in other sections.
        profileImageDimmed.setVisibility(replyState != null && "R".equals(user.getReply()) ? VISIBLE : GONE);

        // From the I-like section the detail screen gets fromILike, so its request sends likecheck.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each setView installs a new listener that captures this call's user and section,
                // replacing the previous listener.
                Intent intent = new Intent(context, DetailActivity.class);
                Bundle bundle = new Bundle();
                // The keys "user" and "fromILike" must match the ones DetailActivity reads.
                bundle.putSerializable("user", user);
                bundle.putBoolean("fromILike", newsSectionType == NewsSectionType.ILike);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
