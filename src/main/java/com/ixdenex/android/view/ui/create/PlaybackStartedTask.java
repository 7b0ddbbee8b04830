package com.ixdenex.android.view.ui.create;

/**
 * Playback has started: the overlay (title, sticker) is drawn over the preview.
 */
final class PlaybackStartedTask implements Runnable {

    private final CreateVideoActivity activity;

    PlaybackStartedTask(CreateVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onOverlayGenerated();
    }
}
