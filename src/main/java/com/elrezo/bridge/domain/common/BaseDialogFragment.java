/*
 * Shared base for the dialog fragments. It fixes the window style at creation and holds the
 * confirm callback and the text helper that subclasses use from onCreateView.
 */
package com.elrezo.bridge.domain.common;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrezo.bridge.util.StringUtil;

/**
 * Base of the app's dialogs: no title bar, and a ConfirmListener that the subclass calls when its
 * confirm button is pressed. Callers show it with the activity's getFragmentManager().
 */
public class BaseDialogFragment extends DialogFragment {

    public interface ConfirmListener {
        void onDialogConfirmed();
    }

    /**
     * Protected so subclasses can call it from their button handlers; when it is null, confirm
     * only closes the dialog.
     */
    protected ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The setStyle below must run here, before the dialog window is built; theme 0 keeps the
        // default theme for STYLE_NO_TITLE.
        super.onCreate(savedInstanceState);
        // The layouts draw their own title text, so the window's title bar is dropped.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * Shows text in textView, or hides textView when text is null or empty.
     */
    protected void setTextOrHide(TextView textView, String text) {
        if (StringUtil.isNotEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
