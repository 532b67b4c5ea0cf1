/*
 * Connects ProfileFragment to its inflated layout. The constructor fills the fragment's two view
 * fields. It also attaches a debounced click listener to six layouts, each forwarding to one
 * fragment method, and keeps each of those views so unbind can detach it again. unbind may run
 * only once: it nulls the fragment's view fields, removes the six listeners and drops every
 * reference it holds.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.elrezo.bridge.widget.CircularNetworkImageView;

/**
 * Binds ProfileFragment's fields and its menu click handlers from the given view. Every lookup is
 * required, so a missing id throws at construction.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw IllegalStateException.
   */
  private ProfileFragment target;

  /**
   * These six view fields are kept only so that unbind can remove the listener each one was given.
   */
  private View myProfileLayoutView;

  private View profileEditLayoutView;

  private View gradeLayoutView;

  private View shopLayoutView;

  private View reviewLayoutView;

  private View settingLayoutView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", CircularNetworkImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_profile_layout, "method 'onClickMyProfile'");
    myProfileLayoutView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit_layout, "method 'onClickProfileEdit'");
    profileEditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfileEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.grade_layout, "method 'onClickGrade'");
    gradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_layout, "method 'onClickShop'");
    shopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.review_layout, "method 'onClickReview'");
    reviewLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onClickSetting'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before anything else, through a local copy, so the binding counts as
    // released even if a later step throws.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.nameText = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the fragment after unbind.
    myProfileLayoutView.setOnClickListener(null);
    myProfileLayoutView = null;
    profileEditLayoutView.setOnClickListener(null);
    profileEditLayoutView = null;
    gradeLayoutView.setOnClickListener(null);
    gradeLayoutView = null;
    shopLayoutView.setOnClickListener(null);
    shopLayoutView = null;
    reviewLayoutView.setOnClickListener(null);
    reviewLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
  }
}
