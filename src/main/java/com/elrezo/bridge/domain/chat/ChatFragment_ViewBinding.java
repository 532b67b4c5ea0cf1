/*
 * Connects ChatFragment's views and click handlers to its layout. The constructor looks up the
 * required views, assigns nameText and closeText, and routes clicks on close_text and back_button
 * through debouncing listeners to onClickCloseText and onClickBack. unbind undoes this once by
 * clearing the fields and listeners.
 */
package com.elrezo.bridge.domain.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class ChatFragment_ViewBinding implements Unbinder {

    private ChatFragment target;

    /**
     * Kept so that unbind can detach the close_text listener.
     */
    private View view7f0800ca;

    /**
     * Kept so that unbind can detach the back_button listener.
     */
    private View view7f080078;

    @UiThread
    public ChatFragment_ViewBinding(final ChatFragment target, View source) {
        this.target = target;

        View view;
        target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
        // findRequiredView throws if close_text is missing, using this description in the error
        // message.
        view = Utils.findRequiredView(source, R.id.close_text, "field 'closeText' and method 'onClickCloseText'");
        target.closeText = Utils.castView(view, R.id.close_text, "field 'closeText'", TextView.class);
        view7f0800ca = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start the
        // close check twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCloseText();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBack'");
        view7f080078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatFragment target = this.target;
        // A second unbind fails at once instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.closeText = null;

        view7f0800ca.setOnClickListener(null);
        view7f0800ca = null;
        view7f080078.setOnClickListener(null);
        view7f080078 = null;
    }
}
