package com.ixdenex.android.view.widget;

import android.media.MediaPlayer;

/** Keeps the video size of {@link LMVideoView} and re-measures it when the size is known. */
class LMVideoViewSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    private final LMVideoView view;

    LMVideoViewSizeChangedListener(LMVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.requestLayout();
        }
    }
}
