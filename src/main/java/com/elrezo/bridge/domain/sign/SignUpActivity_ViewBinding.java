/*
 * Wires SignUpActivity to its layout. The constructor finds each id in the given root view, writes
 * the views into the activity's fields and attaches debounced click listeners that call the
 * matching handler. It keeps its own reference to every clickable view, so unbind can still detach
 * the listeners after the activity's fields are cleared. The one-argument constructor searches the
 * window's decor view, so it only works after setContentView.
 */
package com.elrezo.bridge.domain.sign;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

/**
 * Connects SignUpActivity's fields and click handlers. unbind() reverses this, and only once.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View maleButtonView;

  private View femaleButtonView;

  private View nextButtonView;

  private View backButtonView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string only names the field
    // and the method in that error.
    view = Utils.findRequiredView(source, R.id.male_button, "field 'maleButton' and method 'onClickMale'");
    target.maleButton = Utils.castView(view, R.id.male_button, "field 'maleButton'", TextView.class);
    maleButtonView = view;
    // The debouncing listener ignores clicks until its posted re-enable has run, so a fast double
    // tap calls onClickMale once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.female_button, "field 'femaleButton' and method 'onClickFemale'");
    target.femaleButton = Utils.castView(view, R.id.female_button, "field 'femaleButton'", TextView.class);
    femaleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFemale();
      }
    });
    // The email and password fields get no listener, so unbind only nulls them.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClickNext'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // back_button has a handler but no field, so the only reference to it is backButtonView.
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
    SignUpActivity target = this.target;
    // target is cleared first, so a second call throws instead of working on views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleButton = null;
    target.femaleButton = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.nextButton = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // keep the activity reachable.
    maleButtonView.setOnClickListener(null);
    maleButtonView = null;
    femaleButtonView.setOnClickListener(null);
    femaleButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
