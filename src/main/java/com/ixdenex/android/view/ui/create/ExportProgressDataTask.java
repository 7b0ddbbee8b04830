/*
 * Holds one ExportProgress value and, when run, hands its progress, total, status and bundle to
 * the activity's onProgressResult.
 */
package com.ixdenex.android.view.ui.create;

/**
 * One in-progress export update with its data for the screen's progress.
 */
final class ExportProgressDataTask implements Runnable {

    private final CreateVideoActivity activity;
    private final CreateVideoActivity.ExportProgress progress;

    ExportProgressDataTask(CreateVideoActivity activity, CreateVideoActivity.ExportProgress progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // The fields are read when the task runs, not when it is built.
        activity.onProgressResult(progress.progress, progress.total, progress.status, progress.bundle);
    }
}
