package com.ixdenex.android.view.ui.create;

/**
 * Leaving the editor: the editor engine lets go of the project and the preview (on the network
 * executor, so leaving is not held up).
 */
final class ExitCleanupTask implements Runnable {

    private final CreateVideoActivity activity;

    ExitCleanupTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.release();
    }
}
