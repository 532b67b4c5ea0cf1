/*
 * Connects a MultiProfileCodeDialogFragment to its layout: the constructor stores the list and
 * title views in the fragment's fields and gives the confirm and cancel buttons debounced
 * listeners that call clickConfirm and clickCancel. The buttons are kept in fields so that unbind
 * can later remove those listeners, and unbind may run only once.
 */
package com.elrezo.bridge.domain.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class MultiProfileCodeDialogFragment_ViewBinding implements Unbinder {
  private MultiProfileCodeDialogFragment target;

  private View view7f0902e5;

  private View view7f090076;

  public MultiProfileCodeDialogFragment_ViewBinding(final MultiProfileCodeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // findRequiredView throws when the id is missing, so the layout passed as source must contain
    // both buttons.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'clickConfirm'");
    view7f0902e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickConfirm(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'clickCancel'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MultiProfileCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleText = null;

    // Detaching the listeners stops the button views from holding the anonymous classes, which
    // hold the fragment.
    view7f0902e5.setOnClickListener(null);
    view7f0902e5 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
  }
}
