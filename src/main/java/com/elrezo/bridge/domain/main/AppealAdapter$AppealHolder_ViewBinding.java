/*
 * Wires the five views of an appeal row into an AppealHolder by looking each one up by id in the
 * given row view and casting it to its field's type. A missing view or a view of another type
 * fails in the constructor, with the quoted field name in the message. unbind reverses this by
 * nulling the same fields.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class AppealAdapter$AppealHolder_ViewBinding implements Unbinder {
  private AppealAdapter.AppealHolder target;

  public AppealAdapter$AppealHolder_ViewBinding(AppealAdapter.AppealHolder target,
      View source) {
    this.target = target;

    target.writeAppealButton = Utils.findRequiredViewAsType(source, R.id.write_appeal_button, "field 'writeAppealButton'", RelativeLayout.class);
    target.appealLayout = Utils.findRequiredViewAsType(source, R.id.appeal_layout, "field 'appealLayout'", RelativeLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", NetworkImageView.class);
    target.appealImageView = Utils.findRequiredViewAsType(source, R.id.appeal_image_view, "field 'appealImageView'", NetworkImageView.class);
    target.appealText = Utils.findRequiredViewAsType(source, R.id.appeal_text, "field 'appealText'", TextView.class);
  }

  @Override
  public void unbind() {
    AppealAdapter.AppealHolder target = this.target;
    // unbind works once per binding. target is cleared before the fields are, so any later call
    // finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writeAppealButton = null;
    target.appealLayout = null;
    target.profileImageView = null;
    target.appealImageView = null;
    target.appealText = null;
  }
}
