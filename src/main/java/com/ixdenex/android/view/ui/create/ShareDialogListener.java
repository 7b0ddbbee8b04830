package com.ixdenex.android.view.ui.create;

import android.os.Bundle;

import com.ixdenex.android.view.ui.share.ShareIxdenexDialog;

/**
 * The share sheet after an export closed: the editor goes to the user's profile. The export's data
 * is the callback's payload.
 */
final class ShareDialogListener extends ShareIxdenexDialog.ShareCallback {

    private final CreateVideoActivity activity;

    ShareDialogListener(CreateVideoActivity activity, Bundle exportExtras) {
        super(exportExtras);
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.navigateToProfile();
    }
}
