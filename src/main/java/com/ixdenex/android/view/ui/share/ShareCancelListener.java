/*
 * Reads the dialog's callback when the cancel happens, not when built, so a callback set later is
 * still told; with none set, cancelling reports nothing.
 */
package com.ixdenex.android.view.ui.share;

import android.content.DialogInterface;

/**
 * A cancelled share dialog reports the sharing as done.
 */
class ShareCancelListener implements DialogInterface.OnCancelListener {

    private final ShareIxdenexDialog dialog;

    ShareCancelListener(ShareIxdenexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (dialog.callback != null) {
            dialog.callback.onDone();
        }
    }
}
