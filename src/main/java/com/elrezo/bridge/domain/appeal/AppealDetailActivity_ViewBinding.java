/*
 * Binds AppealDetailActivity's main layout field and hooks the back button to onClickBack with a
 * debouncing listener. It keeps that button so unbind can later clear both the field and the
 * listener.
 */
package com.elrezo.bridge.domain.appeal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class AppealDetailActivity_ViewBinding implements Unbinder {
  private AppealDetailActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View view2131230840;

  @UiThread
  public AppealDetailActivity_ViewBinding(AppealDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppealDetailActivity_ViewBinding(final AppealDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if main_layout is missing or is not a LinearLayout.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealDetailActivity target = this.target;
    // Guards against a second unbind after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;

    view2131230840.setOnClickListener(null);
    view2131230840 = null;
  }
}
