package com.ixdenex.android.view.ui.create;

/**
 * The preview plays: the option list is shown.
 */
final class PreviewStartedTask implements Runnable {

    private final CreateVideoActivity activity;

    PreviewStartedTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showOptions();
    }
}
