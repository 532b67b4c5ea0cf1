/*
 * Connects SettingActivity to its layout. The three toggle buttons are looked up by id and stored
 * into the activity's fields. All eight clickable views get debounced listeners that call the
 * matching activity method: the toggles, logout, password change, pause, quit and back. Each view
 * is also kept in a private field so unbind can detach its listener. The one-argument constructor
 * searches from the window's decor view, so it must run after setContentView. unbind nulls the
 * target, the three activity fields and every listener, and throws IllegalStateException if called
 * again.
 */
package com.elrezo.bridge.domain.setting;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrezo.bridge.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Each view field holds one clicked view for unbind. The three toggle buttons are also stored
     * on the activity; the other five live only here.
     */
    private View view7f0800a9;

    private View view7f0801b3;

    private View view7f0800b9;

    private View view7f0801c0;

    private View view7f0800b6;

    private View view7f0802e1;

    private View view7f08028a;

    private View view7f080078;

    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails the bind when the id is absent. castView then checks that the
        // view is an ImageButton before it is assigned to the activity field.
        view = Utils.findRequiredView(source, R.id.card_setting_button, "field 'cardSettingButton' and method 'cardSettingButton'");
        target.cardSettingButton = Utils.castView(view, R.id.card_setting_button, "field 'cardSettingButton'", ImageButton.class);
        view7f0800a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to ImageButton for the handler's parameter; it
                // is the same button that was just bound.
                target.cardSettingButton(Utils.castParam(p0, "doClick", 0, "cardSettingButton", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.like_setting_button, "field 'likeSettingButton' and method 'likeSettingButton'");
        target.likeSettingButton = Utils.castView(view, R.id.like_setting_button, "field 'likeSettingButton'", ImageButton.class);
        view7f0801b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.likeSettingButton(Utils.castParam(p0, "doClick", 0, "likeSettingButton", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_setting_button, "field 'chatSettingButton' and method 'chatSettingButton'");
        target.chatSettingButton = Utils.castView(view, R.id.chat_setting_button, "field 'chatSettingButton'", ImageButton.class);
        view7f0800b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chatSettingButton(Utils.castParam(p0, "doClick", 0, "chatSettingButton", 0, ImageButton.class));
            }
        });
        // From here on the views only carry click handlers, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.logout_layout, "method 'logoutButton'");
        view7f0801c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoutButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_pw_layout, "method 'changePwButton'");
        view7f0800b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePwButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.signout_layout, "method 'signoutButton'");
        view7f0802e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signoutButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.quit_layout, "method 'quitButton'");
        view7f08028a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quitButton();
            }
        });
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
        SettingActivity target = this.target;
        // Nulling target first makes a repeated unbind fail at this check rather than touching
        // already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardSettingButton = null;
        target.likeSettingButton = null;
        target.chatSettingButton = null;

        // Removing each listener drops the reference that the anonymous listener holds from the
        // view back to the activity.
        view7f0800a9.setOnClickListener(null);
        view7f0800a9 = null;
        view7f0801b3.setOnClickListener(null);
        view7f0801b3 = null;
        view7f0800b9.setOnClickListener(null);
        view7f0800b9 = null;
        view7f0801c0.setOnClickListener(null);
        view7f0801c0 = null;
        view7f0800b6.setOnClickListener(null);
        view7f0800b6 = null;
        view7f0802e1.setOnClickListener(null);
        view7f0802e1 = null;
        view7f08028a.setOnClickListener(null);
        view7f08028a = null;
        view7f080078.setOnClickListener(null);
        view7f080078 = null;
    }
}
