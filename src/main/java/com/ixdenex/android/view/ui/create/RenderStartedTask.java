package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.media.editor.ProgressStatus;

/**
 * The export's rendering has started: the export progress shows from zero.
 */
final class RenderStartedTask implements Runnable {

    private final CreateVideoActivity activity;

    RenderStartedTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress(0f, 1f, ProgressStatus.PROCESSING);
    }
}
