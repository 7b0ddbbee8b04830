package com.ixdenex.android.view.ui.create;

/**
 * One export update without data (a finished export) for the screen's progress.
 */
final class ExportProgressTask implements Runnable {

    private final CreateVideoActivity activity;
    private final CreateVideoActivity.ExportProgress progress;

    ExportProgressTask(CreateVideoActivity activity, CreateVideoActivity.ExportProgress progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.updateProgress(progress.progress, progress.total, progress.status);
    }
}
