package com.ixdenex.android.view.ui.create;

import android.os.Bundle;

import com.ixdenex.android.app.ui.screen.save.SaveProjectDialog;

/**
 * The save prompt after an export (new export flow): saving goes to the user's profile, where
 * the saved video is; cancelling goes back to the preview. The export's data rides along.
 */
final class SaveDialogListener implements SaveProjectDialog.Listener {

    private final CreateVideoActivity activity;
    private final Bundle exportExtras;

    SaveDialogListener(CreateVideoActivity activity, Bundle exportExtras) {
        this.activity = activity;
        this.exportExtras = exportExtras;
    }

    @Override
    public void onSave() {
        activity.navigateToProfile();
    }

    @Override
    public void onCancel() {
        activity.presenter.play();
    }
}
