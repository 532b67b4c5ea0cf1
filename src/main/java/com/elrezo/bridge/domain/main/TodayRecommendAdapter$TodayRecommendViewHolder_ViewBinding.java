/*
 * Looks up the eleven views of one item_today_recommend row inside the holder's item view and
 * stores them in the holder's fields. unbind nulls all of them and throws if called twice. No
 * click handlers are set here; the adapter attaches the profile click listener each time it binds
 * the row.
 */
package com.elrezo.bridge.domain.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class TodayRecommendAdapter$TodayRecommendViewHolder_ViewBinding implements Unbinder {
  private TodayRecommendAdapter.TodayRecommendViewHolder target;

  public TodayRecommendAdapter$TodayRecommendViewHolder_ViewBinding(TodayRecommendAdapter.TodayRecommendViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing from the row
    // layout. Every row therefore needs its header, profile and footer parts in the one layout,
    // even though only some of them are shown.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    // These margin and divider entries are plain View fields, so no cast is applied.
    target.headerMarginView = Utils.findRequiredView(source, R.id.header_margin_view, "field 'headerMarginView'");
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.bottomMarginView = Utils.findRequiredView(source, R.id.bottom_margin_view, "field 'bottomMarginView'");
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profileLayout'", RelativeLayout.class);
    // The profile image is a Volley NetworkImageView, which the adapter loads by URL.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", NetworkImageView.class);
    target.profileImageLock = Utils.findRequiredViewAsType(source, R.id.profile_image_lock, "field 'profileImageLock'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.mainInfoText = Utils.findRequiredViewAsType(source, R.id.main_info_text, "field 'mainInfoText'", TextView.class);
    target.subInfoText = Utils.findRequiredViewAsType(source, R.id.sub_info_text, "field 'subInfoText'", TextView.class);
  }

  @Override
  public void unbind() {
    TodayRecommendAdapter.TodayRecommendViewHolder target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.headerMarginView = null;
    target.dividerView = null;
    target.bottomMarginView = null;
    target.timeText = null;
    target.profileLayout = null;
    target.profileImageView = null;
    target.profileImageLock = null;
    target.nameText = null;
    target.mainInfoText = null;
    target.subInfoText = null;
  }
}
