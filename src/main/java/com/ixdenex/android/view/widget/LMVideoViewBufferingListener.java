/*
 * Stores each buffering percent the media player reports in the view's bufferPercentage field,
 * replacing the previous value.
 */
package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/** Keeps the buffered percentage that {@link LMVideoView#getBufferPercentage()} reports. */
class LMVideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    private final LMVideoView view;

    LMVideoViewBufferingListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercentage = percent;
    }
}
