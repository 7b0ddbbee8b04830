package com.ixdenex.android.app.ui.screen.editor.preview;

/**
 * Declares the call that fills a PlaybackProgressBar with injected dependencies.
 */
public interface PlaybackProgressBarInjector {
    void inject(PlaybackProgressBar playbackProgressBar);
}
