/*
 * Binds the seven child views of a RecommendMenuBarLayout to its fields by looking each one up by
 * id in a source view. unbind() sets all seven fields back to null. The one-argument constructor
 * searches the layout itself. unbind() may succeed only once per binding.
 */
package com.elrezo.bridge.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class RecommendMenuBarLayout_ViewBinding implements Unbinder {
  private RecommendMenuBarLayout target;

  public RecommendMenuBarLayout_ViewBinding(RecommendMenuBarLayout target) {
    this(target, target);
  }

  public RecommendMenuBarLayout_ViewBinding(RecommendMenuBarLayout target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, and the quoted field name
    // goes into that message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circle_image_view, "field 'circleImageView'", CircularNetworkImageView.class);
    target.newImageView = Utils.findRequiredViewAsType(source, R.id.new_image_view, "field 'newImageView'", CircularNetworkImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.imageTitleText = Utils.findRequiredViewAsType(source, R.id.image_title_text, "field 'imageTitleText'", TextView.class);
    // The untyped lookup is enough here because the field is declared as a plain View.
    target.topLineView = Utils.findRequiredView(source, R.id.top_line_view, "field 'topLineView'");
  }

  @Override
  public void unbind() {
    RecommendMenuBarLayout target = this.target;
    // Nulling the target first makes any repeated unbind() throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.circleImageView = null;
    target.newImageView = null;
    target.nameText = null;
    target.infoText = null;
    target.imageTitleText = null;
    target.topLineView = null;
  }
}
