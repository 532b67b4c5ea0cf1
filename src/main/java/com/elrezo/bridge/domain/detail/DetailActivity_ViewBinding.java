/*
 * Wires DetailActivity's fields and click handlers to views in its layout. The two-argument
 * constructor looks up each view once, casts it to the declared type, and keeps a reference to
 * every view that got a listener. unbind needs those references to clear the listeners after
 * nulling the fields. The target's fields are usable only between construction and unbind, and
 * unbind may run only once.
 */
package com.elrezo.bridge.domain.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.elrezo.bridge.widget.ComputeScrollView;
import com.elrezo.bridge.widget.DetailTitleBar;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Binds DetailActivity's views, its six pager dots and its click handlers (title bar buttons, like,
 * reply, message open/close and appeal write). Every view is required, so a layout missing any of
 * these ids fails at bind time with an exception naming the field or method.
 */
public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here marks the bindings as already
     * cleared.
     */
    private DetailActivity target;

    /**
     * The eight View fields keep the clickable views so unbind can detach their listeners,
     * including views such as back_button that have no field on the activity.
     */
    private View messageOpenButtonView;

    private View likeButtonView;

    private View writeAppealButtonView;

    private View backButtonView;

    private View reportButtonView;

    private View replyNoButtonView;

    private View replyYesButtonView;

    private View messageCloseButtonView;

    /**
     * For binding an activity directly: the decor view contains the content view, so every id set
     * through setContentView can be found from it.
     */
    public DetailActivity_ViewBinding(DetailActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fills the fields in layout order and attaches each handler right after its view is found; if
     * a lookup throws partway, the caller gets no binding object to unbind, while fields set
     * earlier stay set.
     */
    public DetailActivity_ViewBinding(final DetailActivity target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target, and for each click-only
        // view.
        View view;
        // findRequiredViewAsType throws an IllegalStateException with the given description when
        // the id is absent or the view is of another class.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ComputeScrollView.class);
        // Typed as the custom DetailTitleBar, so the layout must use that class for R.id.toolbar.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", DetailTitleBar.class);
        // The search root is the decor view, so these texts may sit inside the title bar as well
        // as in the content.
        target.titleNameText = Utils.findRequiredViewAsType(source, R.id.title_name_text, "field 'titleNameText'", TextView.class);
        target.likeStatusText = Utils.findRequiredViewAsType(source, R.id.like_status_text, "field 'likeStatusText'", TextView.class);
        target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayout'", RelativeLayout.class);
        // The page count is not limited here, but only six dots are bound at the end of the
        // constructor.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
        // A view that is both a field and a click target is looked up once; the description names
        // both so a failure points at either use.
        view = Utils.findRequiredView(source, R.id.message_open_button, "field 'messageOpenButton' and method 'onCilckMessageOpen'");
        // castView checks that the found view is an ImageButton; the same view object is then kept
        // for unbind.
        target.messageOpenButton = Utils.castView(view, R.id.message_open_button, "field 'messageOpenButton'", ImageButton.class);
        messageOpenButtonView = view;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
        // handled the first one, so a quick double tap calls onCilckMessageOpen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCilckMessageOpen();
            }
        });
        target.detailButtonLayout = Utils.findRequiredViewAsType(source, R.id.detail_button_layout, "field 'detailButtonLayout'", RelativeLayout.class);
        target.likeButtonLayout = Utils.findRequiredViewAsType(source, R.id.like_button_layout, "field 'likeButtonLayout'", LinearLayout.class);
        target.replyButtonLayout = Utils.findRequiredViewAsType(source, R.id.reply_button_layout, "field 'replyButtonLayout'", LinearLayout.class);
        target.likeImage = Utils.findRequiredViewAsType(source, R.id.like_image, "field 'likeImage'", ImageView.class);
        // like_button is bound as a TextView, and castView fails if the layout uses an unrelated
        // class for it.
        view = Utils.findRequiredView(source, R.id.like_button, "field 'likeButton' and method 'clickLikeButton'");
        target.likeButton = Utils.castView(view, R.id.like_button, "field 'likeButton'", TextView.class);
        likeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLikeButton();
            }
        });
        // write_appeal_button is a LinearLayout; setting a click listener makes it clickable, so
        // the whole row reacts to taps.
        view = Utils.findRequiredView(source, R.id.write_appeal_button, "field 'writeAppealButton' and method 'onClickAppealWrite'");
        target.writeAppealButton = Utils.castView(view, R.id.write_appeal_button, "field 'writeAppealButton'", LinearLayout.class);
        writeAppealButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAppealWrite();
            }
        });
        // Plain field lookups follow: these views get no listener, so nothing is kept for them for
        // unbind.
        target.appealLayout = Utils.findRequiredViewAsType(source, R.id.appeal_layout, "field 'appealLayout'", LinearLayout.class);
        target.appealDetailLayout = Utils.findRequiredViewAsType(source, R.id.appeal_detail_layout, "field 'appealDetailLayout'", LinearLayout.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
        // Each profile attribute has its own TextView, and a missing id among them fails the
        // binding of the whole screen.
        target.ageText = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageText'", TextView.class);
        target.idealText = Utils.findRequiredViewAsType(source, R.id.ideal_text, "field 'idealText'", TextView.class);
        target.regionText = Utils.findRequiredViewAsType(source, R.id.region_text, "field 'regionText'", TextView.class);
        target.jobText = Utils.findRequiredViewAsType(source, R.id.job_text, "field 'jobText'", TextView.class);
        target.personalityText = Utils.findRequiredViewAsType(source, R.id.personality_text, "field 'personalityText'", TextView.class);
        target.heightText = Utils.findRequiredViewAsType(source, R.id.height_text, "field 'heightText'", TextView.class);
        target.bodyText = Utils.findRequiredViewAsType(source, R.id.body_text, "field 'bodyText'", TextView.class);
        target.religionText = Utils.findRequiredViewAsType(source, R.id.religion_text, "field 'religionText'", TextView.class);
        target.bloodTypeText = Utils.findRequiredViewAsType(source, R.id.blood_type_text, "field 'bloodTypeText'", TextView.class);
        // Bound as RelativeLayout rows apart from their TextViews; a layout that uses another
        // container class here fails the cast.
        target.liquorSmokeLayout = Utils.findRequiredViewAsType(source, R.id.liquor_smoke_layout, "field 'liquorSmokeLayout'", RelativeLayout.class);
        target.liquorText = Utils.findRequiredViewAsType(source, R.id.liquor_text, "field 'liquorText'", TextView.class);
        target.smokeText = Utils.findRequiredViewAsType(source, R.id.smoke_text, "field 'smokeText'", TextView.class);
        target.schoolLayout = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'schoolLayout'", RelativeLayout.class);
        target.schoolText = Utils.findRequiredViewAsType(source, R.id.school_text, "field 'schoolText'", TextView.class);
        target.mbtiLayout = Utils.findRequiredViewAsType(source, R.id.mbti_layout, "field 'mbtiLayout'", RelativeLayout.class);
        target.mbtiText = Utils.findRequiredViewAsType(source, R.id.mbti_text, "field 'mbtiText'", TextView.class);
        target.interestTitle = Utils.findRequiredViewAsType(source, R.id.interest_title, "field 'interestTitle'", TextView.class);
        // FlowLayout wraps its children onto new lines; the interest, attractive, favor and date
        // sections each pair a title TextView with one of these.
        target.interestLayout = Utils.findRequiredViewAsType(source, R.id.interest_layout, "field 'interestLayout'", FlowLayout.class);
        target.attractiveTitle = Utils.findRequiredViewAsType(source, R.id.attractive_title, "field 'attractiveTitle'", TextView.class);
        target.attractiveLayout = Utils.findRequiredViewAsType(source, R.id.attractive_layout, "field 'attractiveLayout'", FlowLayout.class);
        target.favorTitle = Utils.findRequiredViewAsType(source, R.id.favor_title, "field 'favorTitle'", TextView.class);
        target.favorLayout = Utils.findRequiredViewAsType(source, R.id.favor_layout, "field 'favorLayout'", FlowLayout.class);
        target.dateTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'dateTitle'", TextView.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", FlowLayout.class);
        // back_button and report_button live inside the DetailTitleBar, which inflates them itself.
        // They are found here through the decor view like any other view of the activity.
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.report_button, "method 'onClickReport'");
        reportButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReport();
            }
        });
        // reply_no_button and reply_yes_button have no field, so the activity reaches them only
        // through clickReplyNo and clickReplyYes.
        view = Utils.findRequiredView(source, R.id.reply_no_button, "method 'clickReplyNo'");
        replyNoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReplyNo();
            }
        });
        view = Utils.findRequiredView(source, R.id.reply_yes_button, "method 'clickReplyYes'");
        replyYesButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReplyYes();
            }
        });
        // Only the handler is bound; the close button is not stored on the activity, so the
        // activity cannot change it directly.
        view = Utils.findRequiredView(source, R.id.message_close_button, "method 'onCilckMessageClose'");
        messageCloseButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCilckMessageClose();
            }
        });
        // dot_1 to dot_6 in that order; every lookup is required, so the list always holds six views.
        target.pagerDotViewList = Utils.listFilteringNull(
            Utils.findRequiredView(source, R.id.dot_1, "field 'pagerDotViewList'"),
            Utils.findRequiredView(source, R.id.dot_2, "field 'pagerDotViewList'"),
            Utils.findRequiredView(source, R.id.dot_3, "field 'pagerDotViewList'"),
            Utils.findRequiredView(source, R.id.dot_4, "field 'pagerDotViewList'"),
            Utils.findRequiredView(source, R.id.dot_5, "field 'pagerDotViewList'"),
            Utils.findRequiredView(source, R.id.dot_6, "field 'pagerDotViewList'"));
    }

    /**
     * Clears the fields first, then the listeners through the kept views, so the view tree no
     * longer references the activity.
     */
    @Override
    public void unbind() {
        // Read into a local before the field is nulled, so the fields below can still be cleared
        // through it.
        DetailActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a second unbind sees null and throws.
        this.target = null;

        // Every field set in the constructor is nulled here; a field added there must be added
        // here too, or the activity keeps holding that view.
        target.scrollView = null;
        target.titleBar = null;
        target.titleNameText = null;
        target.likeStatusText = null;
        target.viewPagerLayout = null;
        target.viewPager = null;
        target.messageLayout = null;
        target.messageText = null;
        target.messageOpenButton = null;
        target.detailButtonLayout = null;
        target.likeButtonLayout = null;
        target.replyButtonLayout = null;
        target.likeImage = null;
        target.likeButton = null;
        target.writeAppealButton = null;
        target.appealLayout = null;
        target.appealDetailLayout = null;
        target.nameText = null;
        target.ageText = null;
        target.idealText = null;
        target.regionText = null;
        target.jobText = null;
        target.personalityText = null;
        target.heightText = null;
        target.bodyText = null;
        target.religionText = null;
        target.bloodTypeText = null;
        target.liquorSmokeLayout = null;
        target.liquorText = null;
        target.smokeText = null;
        target.schoolLayout = null;
        target.schoolText = null;
        target.mbtiLayout = null;
        target.mbtiText = null;
        target.interestTitle = null;
        target.interestLayout = null;
        target.attractiveTitle = null;
        target.attractiveLayout = null;
        target.favorTitle = null;
        target.favorLayout = null;
        target.dateTitle = null;
        target.dateLayout = null;
        // The list is dropped as a whole; the dot views themselves are left unchanged.
        target.pagerDotViewList = null;

        // Listeners are removed so the views no longer hold the activity after unbind.
        messageOpenButtonView.setOnClickListener(null);
        // The kept reference is nulled too, so this binding holds no view after unbind.
        messageOpenButtonView = null;
        likeButtonView.setOnClickListener(null);
        likeButtonView = null;
        writeAppealButtonView.setOnClickListener(null);
        writeAppealButtonView = null;
        // The back and report listeners are cleared here even though the activity had no field for
        // those views.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        reportButtonView.setOnClickListener(null);
        reportButtonView = null;
        replyNoButtonView.setOnClickListener(null);
        replyNoButtonView = null;
        replyYesButtonView.setOnClickListener(null);
        replyYesButtonView = null;
        // The eighth and last kept view; every view that got a listener in the constructor is
        // cleared by this point.
        messageCloseButtonView.setOnClickListener(null);
        messageCloseButtonView = null;
    }
}
