/*
 * Wires two buttons in a ReviewActivity layout to its onClickReview and onClickBack methods
 * through debouncing click listeners; no fields of the activity are assigned. Each button view is
 * kept so unbind can remove its listener and then drop the reference.
 */
package com.elrezo.bridge.domain.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  private View reviewButtonView;

  private View backButtonView;

  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviewActivity_ViewBinding(final ReviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source, and the description string names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.review_button, "method 'onClickReview'");
    reviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickReview();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    reviewButtonView.setOnClickListener(null);
    reviewButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
