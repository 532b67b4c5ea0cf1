/*
 * Builds a single-button notice from its argument Bundle: the three text lines go through
 * setTextOrHide, and the one button both closes the dialog and reports confirmation.
 */
package com.elrezo.bridge.domain.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrezo.bridge.R;

/**
 * One-button notice. Arguments: "title", "description" and "alert"; an empty or missing text hides
 * its line. The button closes the dialog and calls the ConfirmListener when one is set.
 */
public class OneButtonAlertDialogFragment extends BaseDialogFragment {

    public static OneButtonAlertDialogFragment newInstance() {
        return new OneButtonAlertDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_one_button_alert, container, false);
        // Without arguments every line hides and only the button shows.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        setTextOrHide((TextView) view.findViewById(R.id.title_text), args.getString("title"));
        setTextOrHide((TextView) view.findViewById(R.id.description_text), args.getString("description"));
        setTextOrHide((TextView) view.findViewById(R.id.alert_text), args.getString("alert"));

        // The button label always comes from the layout; unlike AlertDialogFragment, no "confirm"
        // argument is read here.
        view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmListener is read when the button is tapped, so a listener set after the
                // dialog is shown still gets called.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onDialogConfirmed();
                }
            }
        });
        return view;
    }
}
