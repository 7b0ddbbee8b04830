package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/** Passes player info events of {@link LMVideoView} to the caller's listener. */
class LMVideoViewInfoListener implements MediaPlayer.OnInfoListener {
    private final LMVideoView view;

    LMVideoViewInfoListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (view.onInfoListener != null) {
            view.onInfoListener.onInfo(mp, what, extra);
        }
        return true;
    }
}
