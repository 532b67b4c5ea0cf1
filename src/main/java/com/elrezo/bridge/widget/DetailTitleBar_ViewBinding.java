/*
 * Assigns DetailTitleBar's five view fields through required lookups by id, failing at bind time
 * if any view is missing or the two buttons are not ImageButtons. unbind nulls the fields and
 * throws if it is called a second time.
 */
package com.elrezo.bridge.widget;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class DetailTitleBar_ViewBinding implements Unbinder {
  private DetailTitleBar target;

  /**
   * Uses the title bar itself as the root for the lookups, matching the inflate-into-this pattern
   * of its init.
   */
  public DetailTitleBar_ViewBinding(DetailTitleBar target) {
    this(target, target);
  }

  public DetailTitleBar_ViewBinding(DetailTitleBar target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", ImageButton.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line_view, "field 'bottomLineView'");
    target.backgroundGray = Utils.findRequiredView(source, R.id.background_gray, "field 'backgroundGray'");
    target.backgroundGradient = Utils.findRequiredView(source, R.id.background_gradient, "field 'backgroundGradient'");
  }

  @Override
  public void unbind() {
    DetailTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.reportButton = null;
    target.bottomLineView = null;
    target.backgroundGray = null;
    target.backgroundGradient = null;
  }
}
