package com.ixdenex.android.app.ui.screen.selectmusic.local;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the device-music list: the list handles them itself (scroll, row taps), so none is
 * consumed here.
 */
class MusicListTouchListener implements View.OnTouchListener {
    private final MyMusicFragment fragment;

    MusicListTouchListener(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
