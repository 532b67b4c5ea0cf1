/*
 * Wires ChangePwActivity to its layout. The constructor looks up the three password fields and the
 * change button by id, stores them into the activity's fields, and attaches debounced click
 * listeners that call onClickChangePw and onClickBack. The one-argument constructor searches from
 * the window's decor view, so the layout must already be set. unbind reverses this once by nulling
 * the activity fields and detaching both listeners; a second call throws IllegalStateException.
 */
package com.elrezo.bridge.domain.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ChangePwActivity_ViewBinding implements Unbinder {
    private ChangePwActivity target;

    private View view7f0800b5;

    private View view7f080078;

    public ChangePwActivity_ViewBinding(ChangePwActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
        this.target = target;

        View view;
        target.nowPwEditText = Utils.findRequiredViewAsType(source, R.id.now_pw_edit_text, "field 'nowPwEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
        target.passwordConfirmEditText = Utils.findRequiredViewAsType(source, R.id.password_confirm_edit_text, "field 'passwordConfirmEditText'", EditText.class);
        // The change button is both a field and a click target. The view is fetched once, cast for
        // the field and kept in view7f0800b5 so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.change_pw_button, "field 'changePwButton' and method 'onClickChangePw'");
        target.changePwButton = Utils.castView(view, R.id.change_pw_button, "field 'changePwButton'", TextView.class);
        view7f0800b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePw();
            }
        });
        // The back button has no activity field; view7f080078 is kept only so unbind can clear its
        // listener.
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
    public void unbind() {
        ChangePwActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nowPwEditText = null;
        target.passwordEditText = null;
        target.passwordConfirmEditText = null;
        target.changePwButton = null;

        view7f0800b5.setOnClickListener(null);
        view7f0800b5 = null;
        view7f080078.setOnClickListener(null);
        view7f080078 = null;
    }
}
