package com.ixdenex.android.view.ui.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the share dialog: back reports the sharing as done; every key is consumed, so the dialog
 * never closes by itself.
 */
class ShareKeyListener implements DialogInterface.OnKeyListener {

    private final ShareIxdenexDialog dialog;

    ShareKeyListener(ShareIxdenexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dialog.callback != null) {
            dialog.callback.onDone();
        }
        return true;
    }
}
