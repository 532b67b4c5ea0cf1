/*
 * Fills a CardListMoreViewHolder's profile layout, more layout and bottom margin view by id from
 * the item root view, and unbind nulls them again. No listener is set here, so unbind only clears
 * the fields. A second unbind throws IllegalStateException because target is already null.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.elrezo.bridge.widget.NewsProfileLayout;

public class CardListMoreAdapter$CardListMoreViewHolder_ViewBinding implements Unbinder {
  private CardListMoreAdapter.CardListMoreViewHolder target;

  public CardListMoreAdapter$CardListMoreViewHolder_ViewBinding(
      CardListMoreAdapter.CardListMoreViewHolder target, View source) {
    this.target = target;

    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profileLayout'", NewsProfileLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", RelativeLayout.class);
    // bottomMarginView is taken as a plain View, so no type cast is checked for it.
    target.bottomMarginView = Utils.findRequiredView(source, R.id.bottom_margin_view, "field 'bottomMarginView'");
  }

  @Override
  public void unbind() {
    CardListMoreAdapter.CardListMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileLayout = null;
    target.moreLayout = null;
    target.bottomMarginView = null;
  }
}
