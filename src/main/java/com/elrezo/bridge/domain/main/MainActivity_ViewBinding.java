/*
 * Connects MainActivity's layout to its fields and click handlers. The constructor looks up each
 * view by id under a source root, casts it into the target's field, and sets a debouncing click
 * listener that forwards to the target's method. The clickable views are also kept in this
 * object's own fields, because unbind still needs them to remove the listeners after it has nulled
 * the target's fields. Construction must come after the activity's content view is set, since
 * lookups search the live view tree. unbind may run only once.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

/**
 * Binds MainActivity's five tab texts, its two count badges, the chat button, the point label and
 * the page pager, and wires the tab, chat and point clicks. Every view is required, so a layout
 * missing any of these ids fails at bind time with an exception naming the field or method.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * target becomes null after unbind, and that null is what marks the bindings as cleared.
     */
    private MainActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners even after the
     * target's fields are null.
     */
    private View todayTabTextView;

    private View appealTabTextView;

    private View cardListTabTextView;

    private View evaluateTabTextView;

    private View profileTabTextView;

    private View chatImageButtonView;

    private View pointLabelView;

    /**
     * point_text and add_point_image both forward to onClickPoint, so each keeps its own reference
     * for detaching.
     */
    private View addPointImageView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup searches under source. A missing id throws with the description string naming
     * the field or method, and castView throws when the view isn't of the stated class.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // A tab text is both a field (changeTabMenuView restyles it) and a click target. One lookup
        // serves both, and the description names both so a failure points at either use.
        view = Utils.findRequiredView(source, R.id.today_tab_text, "field 'todayTabText' and method 'onClickTodayTab'");
        target.todayTabText = Utils.castView(view, R.id.today_tab_text, "field 'todayTabText'", TextView.class);
        todayTabTextView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // runs, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTodayTab();
            }
        });
        view = Utils.findRequiredView(source, R.id.appeal_tab_text, "field 'appealTabText' and method 'onClickAppealTab'");
        target.appealTabText = Utils.castView(view, R.id.appeal_tab_text, "field 'appealTabText'", TextView.class);
        appealTabTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAppealTab();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_list_tab_text, "field 'cardListTabText' and method 'onClickCardListTab'");
        target.cardListTabText = Utils.castView(view, R.id.card_list_tab_text, "field 'cardListTabText'", TextView.class);
        cardListTabTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCardListTab();
            }
        });
        view = Utils.findRequiredView(source, R.id.evaluate_tab_text, "field 'evaluateTabText' and method 'onClickEvaluateTab'");
        target.evaluateTabText = Utils.castView(view, R.id.evaluate_tab_text, "field 'evaluateTabText'", TextView.class);
        evaluateTabTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvaluateTab();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_tab_text, "field 'profileTabText' and method 'onClickProfileTab'");
        target.profileTabText = Utils.castView(view, R.id.profile_tab_text, "field 'profileTabText'", TextView.class);
        profileTabTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProfileTab();
            }
        });
        // The two count badges are plain fields with no click, so no view is stored for them.
        target.evaluateCountTextView = Utils.findRequiredViewAsType(source, R.id.evaluate_count_text, "field 'evaluateCountTextView'", TextView.class);
        target.cardListCountTextView = Utils.findRequiredViewAsType(source, R.id.card_list_count_text, "field 'cardListCountTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chat_image_button, "field 'chatButton' and method 'onClickChat'");
        target.chatButton = Utils.castView(view, R.id.chat_image_button, "field 'chatButton'", ImageButton.class);
        chatImageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChat();
            }
        });
        // point_text and add_point_image share onClickPoint: either one opens the shop.
        view = Utils.findRequiredView(source, R.id.point_text, "field 'pointTextView' and method 'onClickPoint'");
        target.pointTextView = Utils.castView(view, R.id.point_text, "field 'pointTextView'", TextView.class);
        pointLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPoint();
            }
        });
        // The pager is bound only as a field and gets no listener here.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_viewpager, "field 'viewPager'", ViewPager.class);
        // Bound only for the click, so the target gets no field for it.
        view = Utils.findRequiredView(source, R.id.add_point_image, "method 'onClickPoint'");
        addPointImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPoint();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local first so this.target can be cleared before the target's
        // fields are.
        MainActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views.
        target.todayTabText = null;
        target.appealTabText = null;
        target.cardListTabText = null;
        target.evaluateTabText = null;
        target.profileTabText = null;
        target.evaluateCountTextView = null;
        target.cardListCountTextView = null;
        target.chatButton = null;
        target.pointTextView = null;
        target.viewPager = null;

        // Listeners are removed so the views no longer hold the activity after unbind.
        todayTabTextView.setOnClickListener(null);
        todayTabTextView = null;
        appealTabTextView.setOnClickListener(null);
        appealTabTextView = null;
        cardListTabTextView.setOnClickListener(null);
        cardListTabTextView = null;
        evaluateTabTextView.setOnClickListener(null);
        evaluateTabTextView = null;
        profileTabTextView.setOnClickListener(null);
        profileTabTextView = null;
        chatImageButtonView.setOnClickListener(null);
        chatImageButtonView = null;
        pointLabelView.setOnClickListener(null);
        pointLabelView = null;
        addPointImageView.setOnClickListener(null);
        addPointImageView = null;
    }
}
