/*
 * Wires a CardListFragment's views from a given root view into its fields and sends taps on the
 * fill-profile button to onClickMoveFillProfile. unbind later clears those fields and the
 * listener. The constructor must run before unbind, and unbind works only once, because it nulls
 * target and throws on any later call.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class CardListFragment_ViewBinding implements Unbinder {
  private CardListFragment target;

  /**
   * Held so that unbind can remove the click listener from this button view after the target's
   * fields are cleared.
   */
  private View view7f080203;

  public CardListFragment_ViewBinding(final CardListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyListDesc = Utils.findRequiredViewAsType(source, R.id.empty_list_desc, "field 'emptyListDesc'", TextView.class);
    // The button is looked up once as a plain View and then cast to TextView for the field, so the
    // same view gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.move_fill_profile_button, "field 'moveFillProfileButton' and method 'onClickMoveFillProfile'");
    target.moveFillProfileButton = Utils.castView(view, R.id.move_fill_profile_button, "field 'moveFillProfileButton'", TextView.class);
    view7f080203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoveFillProfile();
      }
    });
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'emptyListLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CardListFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyListDesc = null;
    target.moveFillProfileButton = null;
    target.emptyListLayout = null;

    view7f080203.setOnClickListener(null);
    view7f080203 = null;
  }
}
