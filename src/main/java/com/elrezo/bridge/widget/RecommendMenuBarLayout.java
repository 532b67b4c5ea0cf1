/*
 * Shows one TodayRecommendMenu as a tappable row. The constructor inflates its own layout and
 * binds the child views. setView then fills them from a menu and installs a click handler. On a
 * click that passes the profile check for today, the handler hides the "new" badge, clears the
 * menu's new flag, opens TodayRecommendActivity with the menu as an extra, and logs an analytics
 * event carrying the menu title. The context captured at construction is reused by that handler.
 */
package com.elrezo.bridge.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;
import com.elrezo.bridge.domain.main.TodayRecommendActivity;
import com.elrezo.bridge.model.TodayRecommendMenu;
import com.elrezo.bridge.util.CommonUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RecommendMenuBarLayout extends RelativeLayout{

    @BindView(R.id.main_layout) RelativeLayout mainLayout;
    @BindView(R.id.circle_image_view) CircularNetworkImageView circleImageView;
    @BindView(R.id.new_image_view) CircularNetworkImageView newImageView;
    @BindView(R.id.name_text) TextView nameText;
    @BindView(R.id.info_text) TextView infoText;
    @BindView(R.id.image_title_text) TextView imageTitleText;
    @BindView(R.id.top_line_view) View topLineView;

    /**
     * Kept so the click handler can run the profile check, start the activity and obtain the
     * analytics instance.
     */
    private Context context;

    public RecommendMenuBarLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RecommendMenuBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the item views as children of this layout, so
        // ButterKnife.bind can only find them after this call.
        inflate(getContext(), R.layout.item_recommend_menu_bar, this);
        ButterKnife.bind(this);
    }

    /**
     * INVISIBLE hides the top line but keeps its space, so rows with and without it keep the same
     * height.
     */
    public void setView(boolean isTopView, final TodayRecommendMenu recommendMenu){
        if (isTopView)
            topLineView.setVisibility(View.VISIBLE);
        else
            topLineView.setVisibility(View.INVISIBLE);

        // The badge is shown and tinted only for menus flagged as new. GONE also removes its
        // space.
        if (recommendMenu.isHasNew()){
            newImageView.setVisibility(View.VISIBLE);
            int pink = Color.parseColor("#f44f82");
            newImageView.setColorFilter(pink);
        }else{
            newImageView.setVisibility(View.GONE);
        }
        newImageView.setEnablePressEffect(false);

        // Color.parseColor throws IllegalArgumentException when the symbol colour is not a
        // parseable colour string, so setView fails for such menus.
        int symbolColor = Color.parseColor(recommendMenu.getSymbolColor());
        circleImageView.setColorFilter(symbolColor);
        circleImageView.setEnablePressEffect(false);

        imageTitleText.setText(recommendMenu.getSymbol());
        nameText.setText(recommendMenu.getTitle());
        infoText.setText(recommendMenu.getDescription());

        // Each setView replaces the previous listener, so the click always acts on the most
        // recently shown menu.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When this check fails, the click does nothing.
                if(CommonUtil.isCompleteProfileUserForToday(context)){

                    newImageView.setVisibility(View.GONE);
                    // The flag is cleared on the same menu object that is passed on, so a later
                    // setView with this object leaves the badge hidden.
                    recommendMenu.setHasNew(false);

                    Intent activityIntent = new Intent(context, TodayRecommendActivity.class);
                    Bundle bundle = new Bundle();
                    // The menu travels as a Serializable extra under this key.
                    bundle.putSerializable("todayRecommendMenu", recommendMenu);
                    activityIntent.putExtras(bundle);
                    context.startActivity(activityIntent);

                    Bundle bundleEvent = new Bundle();
                    bundleEvent.putString("title", recommendMenu.getTitle());
                    // Logs the event named "select_specialToday" with the menu title as its only
                    // parameter.
                    FirebaseAnalytics.getInstance(context).logEvent("select_specialToday", bundleEvent);
                }
            }
        });
    }

}
