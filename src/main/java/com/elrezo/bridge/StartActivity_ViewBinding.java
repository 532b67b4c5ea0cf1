/*
 * Wires StartActivity's views and click handlers to the layout and undoes that on unbind. The
 * constructor looks up each view by id and stores it in the activity's fields. It also attaches
 * debouncing click listeners that call the activity's sign-in and sign-up methods. The clicked
 * views are kept so unbind can later detach those listeners; unbind may run only once, after
 * binding.
 */
package com.elrezo.bridge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private StartActivity target;

  private View view2131230828;

  private View view2131230859;

  @UiThread
  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout lacking any of these views fails
    // here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signInButton' and method 'onClickSignIn'");
    target.signInButton = Utils.castView(view, R.id.sign_in, "field 'signInButton'", TextView.class);
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "method 'onClickSignUp'");
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
    // Dots are collected in dot_1 to dot_5 order. Each lookup is required and throws rather than
    // returning null, so the filtered list holds five views whose indexes follow that order.
    target.pagerDotViewList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.dot_1, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_2, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_3, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_4, "field 'pagerDotViewList'"), 
        Utils.findRequiredView(source, R.id.dot_5, "field 'pagerDotViewList'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    StartActivity target = this.target;
    // A second unbind call ends here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInButton = null;
    target.viewPager = null;
    target.pagerDotViewList = null;

    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
  }
}
