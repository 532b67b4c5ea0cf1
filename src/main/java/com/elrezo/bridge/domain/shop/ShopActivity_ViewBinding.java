/*
 * Ties ShopActivity's layout to the activity. The constructor stores the heart_count TextView in
 * heartCount and attaches a debouncing click listener to each of seven views. Each listener
 * forwards to one handler: the history link, five price buttons or back. Every clicked view is
 * kept in its own field so that unbind can detach its listener.
 */
package com.elrezo.bridge.domain.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which relies on it to detect a repeated call.
   */
  private ShopActivity target;

  private View pointLogTextView;

  private View point40ButtonView;

  private View point80ButtonView;

  private View point150ButtonView;

  private View point300ButtonView;

  private View point600ButtonView;

  private View backButtonView;

  public ShopActivity_ViewBinding(ShopActivity target) {
    // Searches the window's decor view, so it can only find the views after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    // A single temporary is reused for each lookup; what lasts is the per-view field assigned
    // right after each one.
    View view;
    // The lookup fails when the id is missing or the view is not a TextView, and the message names
    // "field 'heartCount'".
    target.heartCount = Utils.findRequiredViewAsType(source, R.id.heart_count, "field 'heartCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.point_log_text, "method 'onCilckUseHistoryButton'");
    pointLogTextView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap on one view
    // reaches its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilckUseHistoryButton();
      }
    });
    // The same pattern repeats for each price button: look up the view, keep it in its field, and
    // forward clicks to the matching onCilck handler, which calls buyItem with that SKU.
    view = Utils.findRequiredView(source, R.id.point_40_button, "method 'onCilck40Button'");
    point40ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilck40Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_80_button, "method 'onCilck80Button'");
    point80ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilck80Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_150_button, "method 'onCilck150Button'");
    point150ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilck150Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_300_button, "method 'onCilck300Button'");
    point300ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilck300Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_600_button, "method 'onCilck600Button'");
    point600ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCilck600Button();
      }
    });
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
    // The field is copied to a local and then nulled, so a later call hits the throw while this
    // call can still clear heartCount.
    ShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heartCount = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    pointLogTextView.setOnClickListener(null);
    pointLogTextView = null;
    point40ButtonView.setOnClickListener(null);
    point40ButtonView = null;
    point80ButtonView.setOnClickListener(null);
    point80ButtonView = null;
    point150ButtonView.setOnClickListener(null);
    point150ButtonView = null;
    point300ButtonView.setOnClickListener(null);
    point300ButtonView = null;
    point600ButtonView.setOnClickListener(null);
    point600ButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
