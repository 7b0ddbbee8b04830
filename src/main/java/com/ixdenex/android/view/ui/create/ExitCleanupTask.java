package com.ixdenex.android.view.ui.create;

/**
 * Leaving the editor: the project is saved (on the network executor, so leaving is not held up).
 */
final class ExitCleanupTask implements Runnable {

    private final CreateVideoActivity activity;

    ExitCleanupTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveProject();
    }
}
