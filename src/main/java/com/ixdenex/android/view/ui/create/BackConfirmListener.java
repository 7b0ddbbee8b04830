package com.ixdenex.android.view.ui.create;

import android.content.DialogInterface;

/**
 * The leave prompt: yes saves the project (in the background) and goes to the home tab.
 */
final class BackConfirmListener implements DialogInterface.OnClickListener {

    private final CreateVideoActivity activity;

    BackConfirmListener(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.saveProject();
            activity.navigateToHome();
        }
    }
}
