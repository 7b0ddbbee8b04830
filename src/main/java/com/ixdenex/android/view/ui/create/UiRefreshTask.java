package com.ixdenex.android.view.ui.create;

/**
 * Redraws the editor's option list with what the presenter now holds.
 */
final class UiRefreshTask implements Runnable {

    private final CreateVideoActivity activity;

    UiRefreshTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshEditor();
    }
}
