/*
 * Connects a ChannelListFragment to its inflated view: the constructor looks up three placeholder
 * views by id, stores them in the fragment's fields, and wires back_button to onClickBack through
 * a debouncing listener. unbind undoes both, clearing the fields and the listener, and may be
 * called only once.
 */
package com.elrezo.bridge.domain.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ChannelListFragment_ViewBinding implements Unbinder {
  private ChannelListFragment target;

  private View backButtonView;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than later in
   * setEmptyView.
   */
  public ChannelListFragment_ViewBinding(final ChannelListFragment target, View source) {
    this.target = target;

    View view;
    target.emptyListDesc = Utils.findRequiredViewAsType(source, R.id.empty_list_desc, "field 'emptyListDesc'", TextView.class);
    target.moveFillProfileButton = Utils.findRequiredViewAsType(source, R.id.move_fill_profile_button, "field 'moveFillProfileButton'", TextView.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'emptyListLayout'", RelativeLayout.class);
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
    ChannelListFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyListDesc = null;
    target.moveFillProfileButton = null;
    target.emptyListLayout = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
