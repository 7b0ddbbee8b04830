/*
 * Wraps an editor error for CreateVideoActivity in a Runnable, so it can be posted and shown on
 * the main thread.
 */
package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.view.ui.ControllerException;

/**
 * The editor failed: the screen shows the error.
 */
final class ControllerErrorTask implements Runnable {

    private final CreateVideoActivity activity;
    private final ControllerException error;

    ControllerErrorTask(CreateVideoActivity activity, ControllerException error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        activity.showError(error);
    }
}
