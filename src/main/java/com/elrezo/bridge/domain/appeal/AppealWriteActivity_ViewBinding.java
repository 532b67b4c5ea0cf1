/*
 * Binds AppealWriteActivity's editor, write button, photo area and preview image by id. It
 * attaches debouncing click listeners for write, add photo, back and delete image. Each clicked
 * view is kept in its own field so that unbind, after clearing the activity's fields, can detach
 * exactly those four listeners. unbind may run only once.
 */
package com.elrezo.bridge.domain.appeal;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class AppealWriteActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks bindings that were already released.
   */
  private AppealWriteActivity target;

  private View view2131230840;

  private View view2131230981;

  private View view2131230799;

  private View view2131231637;

  @UiThread
  public AppealWriteActivity_ViewBinding(AppealWriteActivity target) {
    // Searches the whole window, so every id must be present somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppealWriteActivity_ViewBinding(final AppealWriteActivity target, View source) {
    this.target = target;

    View view;
    target.appealEditText = Utils.findRequiredViewAsType(source, R.id.appeal_edit_text, "field 'appealEditText'", EditText.class);
    // The write button is both a bound field and a click target, so one lookup serves both and its
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.write_button, "field 'writeButton' and method 'onClickWrite'");
    // castView throws if the view is not a TextView, matching the field's declared type.
    target.writeButton = Utils.castView(view, R.id.write_button, "field 'writeButton'", TextView.class);
    view2131231637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWrite();
      }
    });
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    // The type check requires Volley's NetworkImageView, so a plain ImageView at this id would
    // fail here.
    target.appealImageView = Utils.findRequiredViewAsType(source, R.id.appeal_image_view, "field 'appealImageView'", NetworkImageView.class);
    view = Utils.findRequiredView(source, R.id.add_photo_button, "method 'onClickAddphoto'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddphoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    view2131230840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_image_button, "method 'onClickDeleteImage'");
    view2131230981 = view;
    // Delete-image taps reach onClickDeleteImage, which hides the preview and clears the uploaded
    // path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealWriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appealEditText = null;
    target.writeButton = null;
    target.imageLayout = null;
    target.appealImageView = null;

    // Each kept view drops its listener, so these click callbacks no longer hold the released
    // activity.
    view2131231637.setOnClickListener(null);
    view2131231637 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
  }
}
