package com.ixdenex.android.view.ui.create;

/**
 * Storage access is granted: the export runs.
 */
final class ExportCheckTask implements Runnable {

    private final CreateVideoActivity activity;

    ExportCheckTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exportVideo();
    }
}
