/*
 * Connects PointLogActivity's layout to the activity. The constructor looks up the RecyclerView
 * and stores it in the activity's field, then wires the back button to onCilckCloseButton. It
 * keeps the button so that unbind can detach the listener later.
 */
package com.elrezo.bridge.domain.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class PointLogActivity_ViewBinding implements Unbinder {
  private PointLogActivity target;

  private View backButtonView;

  public PointLogActivity_ViewBinding(PointLogActivity target) {
    // The one-argument form searches the window's decor view, which is the whole activity
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public PointLogActivity_ViewBinding(final PointLogActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onCilckCloseButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilckCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    PointLogActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
