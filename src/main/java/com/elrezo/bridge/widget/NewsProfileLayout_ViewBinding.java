/*
 * Looks up each child view of a NewsProfileLayout by id in a source view and stores it in the
 * matching field of the layout, then sets those fields back to null on unbind. The one-argument
 * constructor searches the layout itself. The bound fields are valid only between construction and
 * unbind().
 */
package com.elrezo.bridge.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class NewsProfileLayout_ViewBinding implements Unbinder {
  private NewsProfileLayout target;

  public NewsProfileLayout_ViewBinding(NewsProfileLayout target) {
    this(target, target);
  }

  public NewsProfileLayout_ViewBinding(NewsProfileLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the requested
    // class, and the quoted field name goes into that message.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", CircularNetworkImageView.class);
    target.profileImageDimmed = Utils.findRequiredViewAsType(source, R.id.profile_image_dimmed, "field 'profileImageDimmed'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.ddayText = Utils.findRequiredViewAsType(source, R.id.dday_text, "field 'ddayText'", TextView.class);
    target.replyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyText'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsProfileLayout target = this.target;
    // Clearing the target before nulling the fields makes a second unbind() fail fast rather than
    // silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.profileImageDimmed = null;
    target.nameText = null;
    target.infoText = null;
    target.ddayText = null;
    target.replyText = null;
  }
}
