/*
 * Claims every touch on down so that scrolls arrive. It then moves trimPosition by each scroll
 * step and redraws, keeping it between offset and offset plus usableWidth.
 */
package com.ixdenex.android.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Drags the waveform's trim line, kept within the waveform's usable width. */
final class WaveformGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LMWaveformView waveformView;

    WaveformGestureListener(LMWaveformView waveformView) {
        this.waveformView = waveformView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // For example, offset 20, usableWidth 300, trimPosition 310 and distanceX -15 give 325,
        // which is clamped to 320.
        int position = Math.round(waveformView.trimPosition - distanceX);
        int start = waveformView.offset;
        int end = waveformView.offset + waveformView.usableWidth;
        waveformView.trimPosition = Math.max(start, Math.min(end, position));
        waveformView.invalidate();
        return true;
    }
}
