/*
 * Builds a two-button confirm dialog from its argument Bundle. onCreateView fills the text lines
 * through the inherited setTextOrHide, decides whether the text field shows and wires both
 * buttons. The listeners are read when the button is tapped, so they can be set any time before
 * that.
 */
package com.elrezo.bridge.domain.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrezo.bridge.R;
import com.elrezo.bridge.util.StringUtil;

/**
 * Two-button dialog. Arguments: "title", "description", "alert" (an empty or missing text hides
 * its line), "confirm" and "cancel" (button texts), "editable" or "signout_editable" (shows a text
 * field) and "signout_editable_hint" (that field's hint). Confirm calls the EditableConfirmListener
 * with the typed text ("" when no field shows) when one is set, else the ConfirmListener; cancel
 * only closes.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    public interface EditableConfirmListener {
        void onDialogConfirmed(String text);
    }

    /**
     * Takes precedence over the inherited confirmListener: when both are set, only this one is
     * called.
     */
    private EditableConfirmListener editableConfirmListener;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    public void setEditableConfirmListener(EditableConfirmListener editableConfirmListener) {
        this.editableConfirmListener = editableConfirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        // Missing arguments act like an empty Bundle: every line hides, no field shows and both
        // buttons keep the labels from the layout.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        setTextOrHide((TextView) view.findViewById(R.id.title_text), args.getString("title"));
        setTextOrHide((TextView) view.findViewById(R.id.description_text), args.getString("description"));
        setTextOrHide((TextView) view.findViewById(R.id.alert_text), args.getString("alert"));

        final EditText editText = view.findViewById(R.id.edit_text);
        final boolean editable = args.getBoolean("editable") || args.getBoolean("signout_editable");
        if (editable) {
            editText.setVisibility(View.VISIBLE);
            // Only the signout variant sets a hint; plain "editable" keeps the hint from the
            // layout.
            if (args.getBoolean("signout_editable")) {
                editText.setHint(args.getString("signout_editable_hint"));
            }
        } else {
            editText.setVisibility(View.GONE);
        }

        Button confirmButton = view.findViewById(R.id.confirm_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        // An empty or missing button text leaves the layout's default label.
        if (StringUtil.isNotEmpty(args.getString("confirm"))) {
            confirmButton.setText(args.getString("confirm"));
        }
        if (StringUtil.isNotEmpty(args.getString("cancel"))) {
            cancelButton.setText(args.getString("cancel"));
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editText and editable were captured in onCreateView, so the text read below is
                // still what was typed, even though dismiss runs first.
                dismiss();
                if (editableConfirmListener != null) {
                    // With "editable" true and "abc" typed, the listener gets "abc"; when no field
                    // shows, it gets "" even if the hidden field holds text.
                    editableConfirmListener.onDialogConfirmed(editable ? editText.getText().toString() : "");
                } else if (confirmListener != null) {
                    confirmListener.onDialogConfirmed();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
