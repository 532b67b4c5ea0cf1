/*
 * Binds SmsAuthActivity's fields and click handlers to views under a root view, and undoes that in
 * unbind. The constructor looks up each required view by id and stores it in the activity. It then
 * gives the four clickable views debouncing listeners that call the matching activity methods,
 * keeping those views here so unbind can detach them. unbind clears everything and can run only
 * once.
 */
package com.elrezo.bridge.domain.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class SmsAuthActivity_ViewBinding implements Unbinder {
  private SmsAuthActivity target;

  /**
   * Held only so unbind can remove their listeners; the resend, auth and back views have no field
   * in the activity.
   */
  private View sendAuthButtonView;
  private View resendAuthButtonView;
  private View authButtonView;
  private View backButtonView;

  public SmsAuthActivity_ViewBinding(SmsAuthActivity target) {
    // Uses the window's decor view as root, so the layout must already be set, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public SmsAuthActivity_ViewBinding(final SmsAuthActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, and the quoted text names the field in that
    // error.
    target.cellPhoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.cell_phone_number_edit_text, "field 'cellPhoneNumberEditText'", EditText.class);
    target.smsAuthNumberEditText = Utils.findRequiredViewAsType(source, R.id.sms_auth_number_edit_text, "field 'smsAuthNumberEditText'", EditText.class);
    target.smsAuthNumberTitle = Utils.findRequiredViewAsType(source, R.id.sms_auth_number_title, "field 'smsAuthNumberTitle'", TextView.class);
    // The send button is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.send_auth_button, "field 'sendAuthButton' and method 'onClickSendSms'");
    target.sendAuthButton = Utils.castView(view, R.id.send_auth_button, "field 'sendAuthButton'", TextView.class);
    sendAuthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendSms();
      }
    });
    target.authButtonLayout = Utils.findRequiredViewAsType(source, R.id.auth_button_layout, "field 'authButtonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.resend_auth_button, "method 'onClickReSendSms'");
    resendAuthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReSendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_button, "method 'onClickAuth'");
    authButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SmsAuthActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellPhoneNumberEditText = null;
    target.smsAuthNumberEditText = null;
    target.smsAuthNumberTitle = null;
    target.sendAuthButton = null;
    target.authButtonLayout = null;

    // Dropping the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    sendAuthButtonView.setOnClickListener(null);
    sendAuthButtonView = null;
    resendAuthButtonView.setOnClickListener(null);
    resendAuthButtonView = null;
    authButtonView.setOnClickListener(null);
    authButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
