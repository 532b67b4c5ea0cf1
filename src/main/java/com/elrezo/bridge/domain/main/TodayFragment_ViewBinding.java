/*
 * Connects a TodayFragment's list, empty-state text, empty-state layout and profile-fill button to
 * its fields through ButterKnife lookups on the given source view, and sends debounced clicks on
 * that button to onClickMoveFillProfile. The constructor fills the four fields and installs the
 * listener. unbind clears them again and may run only once.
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

public class TodayFragment_ViewBinding implements Unbinder {
  private TodayFragment target;

  /**
   * The view is kept here because unbind nulls the fragment's button field before it detaches the
   * click listener.
   */
  private View moveFillProfileButtonView;

  public TodayFragment_ViewBinding(final TodayFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.today_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyListDesc = Utils.findRequiredViewAsType(source, R.id.empty_list_desc, "field 'emptyListDesc'", TextView.class);
    // The view is looked up once and used both for the typed field and for the click listener, so
    // both act on the same view.
    view = Utils.findRequiredView(source, R.id.move_fill_profile_button, "field 'moveFillProfileButton' and method 'onClickMoveFillProfile'");
    target.moveFillProfileButton = Utils.castView(view, R.id.move_fill_profile_button, "field 'moveFillProfileButton'", TextView.class);
    moveFillProfileButtonView = view;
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
    TodayFragment target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyListDesc = null;
    target.moveFillProfileButton = null;
    target.emptyListLayout = null;

    moveFillProfileButtonView.setOnClickListener(null);
    moveFillProfileButtonView = null;
  }
}
