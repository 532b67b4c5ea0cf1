/*
 * Connects an EvaluateFragment to the views of an inflated layout and later disconnects it. The
 * constructor finds each view by resource id inside the source view, casts it where a specific
 * type is needed, and stores it in a fragment field. It also attaches debounced click listeners
 * that call the fragment's onClick methods, and keeps its own references to those clicked views.
 * unbind reverses all of this: it nulls the fragment fields, removes the listeners and drops the
 * references, and it works only once per binding.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class EvaluateFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields; set to null by unbind, which marks this
   * binding as cleared.
   */
  private EvaluateFragment target;

  /**
   * Kept only so unbind can detach the click listener later; the fragment sees this view through
   * its TextView-typed field.
   */
  private View moveFillProfileButtonView;

  /**
   * The five star views are kept here, not in single fragment fields, so unbind can remove their
   * listeners; the fragment reaches them through starViewList.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  public EvaluateFragment_ViewBinding(final EvaluateFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is absent from the layout or the view has
    // another type, and the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'viewPagerLayout'", RelativeLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.starResultLayout = Utils.findRequiredViewAsType(source, R.id.star_result_layout, "field 'starResultLayout'", RelativeLayout.class);
    target.starCountText = Utils.findRequiredViewAsType(source, R.id.star_count_text, "field 'starCountText'", TextView.class);
    target.starXText = Utils.findRequiredViewAsType(source, R.id.star_x_text, "field 'starXText'", TextView.class);
    target.starDetailText = Utils.findRequiredViewAsType(source, R.id.star_detail_text, "field 'starDetailText'", TextView.class);
    target.starIcon = Utils.findRequiredViewAsType(source, R.id.star_icon, "field 'starIcon'", ImageView.class);
    target.evaluateLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_layout, "field 'evaluateLayout'", RelativeLayout.class);
    target.waitEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.wait_evaluate_layout, "field 'waitEvaluateLayout'", RelativeLayout.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", DonutProgress.class);
    target.waitCountText = Utils.findRequiredViewAsType(source, R.id.wait_count_text, "field 'waitCountText'", TextView.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'emptyListLayout'", RelativeLayout.class);
    target.emptyListDesc = Utils.findRequiredViewAsType(source, R.id.empty_list_desc, "field 'emptyListDesc'", TextView.class);
    // Found once as a plain View and then cast, so the same view both fills the field and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.move_fill_profile_button, "field 'moveFillProfileButton' and method 'onClickMoveFillProfile'");
    target.moveFillProfileButton = Utils.castView(view, R.id.move_fill_profile_button, "field 'moveFillProfileButton'", TextView.class);
    moveFillProfileButtonView = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoveFillProfile();
      }
    });
    // star_1 gets no field of its own here; the same id is looked up again below for starViewList,
    // so one ImageButton serves both as a click target and a list entry.
    view = Utils.findRequiredView(source, R.id.star_1, "method 'onClickStar1'");
    star1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar1();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_2, "method 'onClickStar2'");
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar2();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_3, "method 'onClickStar3'");
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar3();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_4, "method 'onClickStar4'");
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar4();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_5, "method 'onClickStar5'");
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar5();
      }
    });
    // Each required lookup throws rather than returning null, so this list always holds six dots
    // in id order: index 0 is dot_1 and index 5 is dot_6.
    target.pagerDotViewList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.dot_1, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_2, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_3, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_4, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_5, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_6, "field 'pagerDotViewList'"));
    // Five stars in id order, so index 0 is star_1 and index 4 is star_5. Here they are cast to
    // ImageButton, while the click lookups above took them as plain View.
    target.starViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star_1, "field 'starViewList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.star_2, "field 'starViewList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.star_3, "field 'starViewList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.star_4, "field 'starViewList'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.star_5, "field 'starViewList'", ImageButton.class));
  }

  @Override
  public void unbind() {
    EvaluateFragment target = this.target;
    // A second unbind call throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field reset, so any later call fails at the check above.
    this.target = null;

    target.viewPager = null;
    target.viewPagerLayout = null;
    target.nameText = null;
    target.infoText = null;
    target.starResultLayout = null;
    target.starCountText = null;
    target.starXText = null;
    target.starDetailText = null;
    target.starIcon = null;
    target.evaluateLayout = null;
    target.waitEvaluateLayout = null;
    target.circleProgress = null;
    target.waitCountText = null;
    target.emptyListLayout = null;
    target.emptyListDesc = null;
    target.moveFillProfileButton = null;
    target.pagerDotViewList = null;
    target.starViewList = null;

    // Removing each listener stops taps on a view that is still alive from calling into the
    // fragment after its fields are gone; nulling the reference then lets the view be released.
    moveFillProfileButtonView.setOnClickListener(null);
    moveFillProfileButtonView = null;
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
