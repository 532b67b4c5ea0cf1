/*
 * Connects SignInActivity's annotated fields and click handlers to its views. The constructor
 * looks up each required view under the source view, assigns emailEditText, passwordEditText,
 * signInButton and findButton, and attaches click listeners that call onClickSignIn, onClickFind
 * and onClickBack. The three clickable views are also kept in view7f0802dc, view7f080153 and
 * view7f080078 so that unbind can detach their listeners. unbind works once; a second call throws.
 */
package com.elrezo.bridge.domain.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  private View view7f0802dc;

  private View view7f080153;

  private View view7f080078;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    // The description string names the field and the method that need this view, and is used in
    // the error raised when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'onClickSignIn'");
    target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", TextView.class);
    view7f0802dc = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of taps triggers a single
    // sign-in request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_button, "field 'findButton' and method 'onClickFind'");
    target.findButton = Utils.castView(view, R.id.find_button, "field 'findButton'", TextView.class);
    view7f080153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFind();
      }
    });
    // The back button is bound only for its click, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind hits this check instead of
    // dereferencing listeners that were already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.signInButton = null;
    target.findButton = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f0802dc.setOnClickListener(null);
    view7f0802dc = null;
    view7f080153.setOnClickListener(null);
    view7f080153 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
  }
}
