/*
 * Binds the views of one card row for CardListAdapter's view holder: the title, the more button,
 * three first-line and three second-line profile slots, and the second-line container. The
 * constructor runs once per holder, and unbind reverses it.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;
import com.elrezo.bridge.widget.NewsProfileLayout;

/**
 * Fills CardListViewHolder's nine view fields from the item view. A missing id or a view of another
 * type makes the lookup fail when the holder is created, not while a row is bound. The second-line
 * container is looked up here too, because onBindViewHolder toggles it apart from its three slots.
 */
public class CardListAdapter$CardListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled, kept so that unbind can reach it.
   */
  private CardListAdapter.CardListViewHolder target;

  /**
   * source is the row's item view, and lookups search only inside it, so ids in other rows or
   * elsewhere in the activity are never matched.
   */
  public CardListAdapter$CardListViewHolder_ViewBinding(CardListAdapter.CardListViewHolder target,
      View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    // Bound as a Button, unlike the TextView title; a layout using an unrelated class here fails
    // the cast.
    target.listMoreButton = Utils.findRequiredViewAsType(source, R.id.list_more_button, "field 'listMoreButton'", Button.class);
    // Each of the six slots must be a NewsProfileLayout in the item layout.
    target.leftProfileLayout = Utils.findRequiredViewAsType(source, R.id.left_profile_layout, "field 'leftProfileLayout'", NewsProfileLayout.class);
    target.centerProfileLayout = Utils.findRequiredViewAsType(source, R.id.center_profile_layout, "field 'centerProfileLayout'", NewsProfileLayout.class);
    target.rightProfileLayout = Utils.findRequiredViewAsType(source, R.id.right_profile_layout, "field 'rightProfileLayout'", NewsProfileLayout.class);
    // The second-line slots follow the first line's left, center and right order.
    target.leftSecondProfileLayout = Utils.findRequiredViewAsType(source, R.id.left_second_profile_layout, "field 'leftSecondProfileLayout'", NewsProfileLayout.class);
    target.centerSecondProfileLayout = Utils.findRequiredViewAsType(source, R.id.center_second_profile_layout, "field 'centerSecondProfileLayout'", NewsProfileLayout.class);
    target.rightSecondProfileLayout = Utils.findRequiredViewAsType(source, R.id.right_second_profile_layout, "field 'rightSecondProfileLayout'", NewsProfileLayout.class);
    // Looked up last, as a LinearLayout; it is the container that holds the three second-line
    // slots above.
    target.secondProfileLayout = Utils.findRequiredViewAsType(source, R.id.second_profile_layout, "field 'secondProfileLayout'", LinearLayout.class);
  }

  /**
   * Nulls every field so the holder no longer holds its views. The fields must not be used after
   * this runs.
   */
  @Override
  public void unbind() {
    CardListAdapter.CardListViewHolder target = this.target;
    // Unbinding is allowed once; a second call throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order the constructor set them; any field added above needs a
    // matching line here.
    target.titleText = null;
    target.listMoreButton = null;
    target.leftProfileLayout = null;
    target.centerProfileLayout = null;
    target.rightProfileLayout = null;
    target.leftSecondProfileLayout = null;
    target.centerSecondProfileLayout = null;
    target.rightSecondProfileLayout = null;
    target.secondProfileLayout = null;
  }
}
