/*
 * Fills a ProfileCodeDialogFragment's recyclerView and titleText fields from the given root view
 * and clears them in unbind; unlike the multi-profile binding, it attaches no click handlers.
 */
package com.elrezo.bridge.domain.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ProfileCodeDialogFragment_ViewBinding implements Unbinder {
  private ProfileCodeDialogFragment target;

  public ProfileCodeDialogFragment_ViewBinding(ProfileCodeDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a second unbind call throws instead of
    // running twice.
    this.target = null;

    target.recyclerView = null;
    target.titleText = null;
  }
}
