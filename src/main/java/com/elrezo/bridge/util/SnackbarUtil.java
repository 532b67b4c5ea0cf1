/*
 * Builds a short-duration Snackbar anchored to the given view, with its message text centered and
 * white, and returns it without showing it so the caller decides when to call show().
 */
package com.elrezo.bridge.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.elrezo.bridge.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtil {

    public static Snackbar getSnackbar(View sourceView, String message) {

        Snackbar snackbar = Snackbar.make(sourceView, message, Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        TextView textView = (TextView)view.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTextColor(Color.WHITE);
        return snackbar;

    }

}
