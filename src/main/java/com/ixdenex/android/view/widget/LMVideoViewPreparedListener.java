package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/**
 * Moves {@link LMVideoView} to the prepared state (2): tells the caller's listener, applies a seek
 * requested before preparation and starts playback when start() was already asked for.
 */
class LMVideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
    private final LMVideoView view;

    LMVideoViewPreparedListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.currentState = 2;
        view.canPause = true;
        view.canSeekBackward = true;
        view.canSeekForward = true;
        if (view.onPreparedListener != null) {
            view.onPreparedListener.onPrepared(mp);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        // seekTo may change seekWhenPrepared, so it is read first.
        int seekToPosition = view.seekWhenPrepared;
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.requestLayout();
        }
        if (view.targetState == 3) {
            view.start();
        }
    }
}
