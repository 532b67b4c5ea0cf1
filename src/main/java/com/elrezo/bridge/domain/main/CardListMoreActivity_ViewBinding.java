/*
 * Binds a CardListMoreActivity's recycler view and name text and sends taps on the back button to
 * onCilckCloseButton. The one-argument constructor uses the window's decor view as the root, so
 * the activity's content must already be set or the required lookups fail. unbind clears the
 * fields and the listener once; a second call throws.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class CardListMoreActivity_ViewBinding implements Unbinder {
  private CardListMoreActivity target;

  /**
   * Kept only to detach the back button's listener in unbind, because the target has no field for
   * that button.
   */
  private View view7f080078;

  public CardListMoreActivity_ViewBinding(CardListMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardListMoreActivity_ViewBinding(final CardListMoreActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onCilckCloseButton'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCilckCloseButton();
      }
    });
  }

  @Override
  public void unbind() {
    CardListMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.nameText = null;

    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
