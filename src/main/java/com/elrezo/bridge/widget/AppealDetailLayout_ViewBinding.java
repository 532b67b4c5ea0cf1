/*
 * Connects AppealDetailLayout to its inflated views. The constructor looks up each view by id,
 * assigns the six @BindView fields, and attaches click listeners that call clickProfile and
 * clickMore. Every lookup is required, so a missing id or wrong view type fails at bind time,
 * naming the field or method in the message. unbind reverses this and may be called only once.
 */
package com.elrezo.bridge.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class AppealDetailLayout_ViewBinding implements Unbinder {
  private AppealDetailLayout target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View viewProfileImageLayout;

  private View viewMoreButton;

  public AppealDetailLayout_ViewBinding(AppealDetailLayout target) {
    // Uses the layout itself as the root for the view lookups.
    this(target, target);
  }

  public AppealDetailLayout_ViewBinding(final AppealDetailLayout target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", NetworkImageView.class);
    target.appealImageView = Utils.findRequiredViewAsType(source, R.id.appeal_image_view, "field 'appealImageView'", NetworkImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.profileLock = Utils.findRequiredViewAsType(source, R.id.profile_lock, "field 'profileLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.profile_image_layout, "method 'clickProfile'");
    viewProfileImageLayout = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not call
    // clickProfile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_button, "method 'clickMore'");
    viewMoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMore();
      }
    });
  }

  @Override
  public void unbind() {
    AppealDetailLayout target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.appealImageView = null;
    target.nameText = null;
    target.infoText = null;
    target.contentText = null;
    target.profileLock = null;

    // Detaches both listeners so the views no longer hold references back to the layout.
    viewProfileImageLayout.setOnClickListener(null);
    viewProfileImageLayout = null;
    viewMoreButton.setOnClickListener(null);
    viewMoreButton = null;
  }
}
