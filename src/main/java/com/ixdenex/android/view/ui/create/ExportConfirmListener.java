/*
 * A dialog click handler for the export prompt, where only the positive button starts the
 * storage-permission request.
 */
package com.ixdenex.android.view.ui.create;

import android.content.DialogInterface;

/**
 * The export prompt: yes asks for storage access, then exports.
 */
final class ExportConfirmListener implements DialogInterface.OnClickListener {

    private final CreateVideoActivity activity;

    ExportConfirmListener(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button closes the prompt without asking for access or exporting.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestStoragePermission();
        }
    }
}
