/*
 * Connects TodayRecommendActivity's grid, title and "more" row to its fields, and sends debounced
 * clicks on the "more" row and the back button to its handlers. The one-argument constructor
 * searches from the window's decor view. unbind clears the fields and both listeners and may run
 * only once.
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

public class TodayRecommendActivity_ViewBinding implements Unbinder {
  private TodayRecommendActivity target;

  /**
   * These views are kept here because the back button has no field on the activity, and the
   * moreLayout field is nulled before its listener is removed.
   */
  private View moreLayoutView;
  private View backButtonView;

  public TodayRecommendActivity_ViewBinding(TodayRecommendActivity target) {
    // The decor view covers the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public TodayRecommendActivity_ViewBinding(final TodayRecommendActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_layout, "field 'moreLayout' and method 'onCilckMoreButton'");
    target.moreLayout = Utils.castView(view, R.id.more_layout, "field 'moreLayout'", RelativeLayout.class);
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCilckMoreButton();
      }
    });
    // The back button only gets a click handler; no activity field stores it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onCilckCloseButton'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCilckCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    TodayRecommendActivity target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nameText = null;
    target.moreLayout = null;

    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
