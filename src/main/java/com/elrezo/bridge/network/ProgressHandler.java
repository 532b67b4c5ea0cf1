/*
 * Wraps one ProgressDialog for the life of a request. onStart creates and shows a new dialog, and
 * onCancel dismisses it and drops the reference. RequestFactory calls onStart in execute and
 * onCancel before it delivers either result.
 */
package com.elrezo.bridge.network;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows a progress dialog over the activity while a request runs. T is the answer type of that
 * request.
 */
public class ProgressHandler<T> {

    private Activity activity;

    private boolean cancelable;

    private ProgressDialog progressDialog;

    public ProgressHandler(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void onStart() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * A second call, or a call before onStart, does nothing, because the reference is checked and
     * then cleared.
     */
    public void onCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
