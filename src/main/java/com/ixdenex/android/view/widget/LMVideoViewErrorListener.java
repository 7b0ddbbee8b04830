package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/** Puts {@link LMVideoView} in the error state (-1) and tells the caller's listener. */
class LMVideoViewErrorListener implements MediaPlayer.OnErrorListener {
    private final LMVideoView view;

    LMVideoViewErrorListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.currentState = -1;
        view.targetState = -1;
        if (view.onErrorListener != null) {
            view.onErrorListener.onError(mp, what, extra);
        }
        return true;
    }
}
