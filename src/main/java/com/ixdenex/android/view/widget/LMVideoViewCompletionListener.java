package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/** Marks playback of {@link LMVideoView} as completed (5) and tells the caller's listener. */
class LMVideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    private final LMVideoView view;

    LMVideoViewCompletionListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        view.currentState = 5;
        view.targetState = 5;
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(mp);
        }
    }
}
