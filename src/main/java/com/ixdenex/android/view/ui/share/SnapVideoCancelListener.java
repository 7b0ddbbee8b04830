package com.ixdenex.android.view.ui.share;

import android.content.DialogInterface;

/**
 * A cancelled Snapchat instruction dialog goes away without opening Snapchat.
 */
class SnapVideoCancelListener implements DialogInterface.OnCancelListener {

    private final SnapVideoDialog dialog;

    SnapVideoCancelListener(SnapVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismissAllowingStateLoss();
    }
}
