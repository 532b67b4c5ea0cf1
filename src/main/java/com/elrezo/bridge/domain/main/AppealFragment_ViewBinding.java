/*
 * Wires the fragment's recycler view, empty-state text, profile button, empty-state layout and
 * swipe container into AppealFragment by id. It fails in the constructor, with the quoted field
 * name, if a view is absent or of another type. unbind nulls the same five fields.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class AppealFragment_ViewBinding implements Unbinder {
  private AppealFragment target;

  public AppealFragment_ViewBinding(AppealFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appeal_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyListDesc = Utils.findRequiredViewAsType(source, R.id.empty_list_desc, "field 'emptyListDesc'", TextView.class);
    target.moveFillProfileButton = Utils.findRequiredViewAsType(source, R.id.move_fill_profile_button, "field 'moveFillProfileButton'", TextView.class);
    target.emptyListLayout = Utils.findRequiredViewAsType(source, R.id.empty_list_layout, "field 'emptyListLayout'", RelativeLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_layout_group, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AppealFragment target = this.target;
    // A second unbind throws here, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyListDesc = null;
    target.moveFillProfileButton = null;
    target.emptyListLayout = null;
    target.swipeRefresh = null;
  }
}
