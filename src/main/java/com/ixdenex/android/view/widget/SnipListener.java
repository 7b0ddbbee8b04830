package com.ixdenex.android.view.widget;

/**
 * Hears where the user let go of a trim control: the clip sliders report code 100 and the music
 * waveform 101, with the chosen start time in milliseconds.
 */
public interface SnipListener {
    void onSnip(int code, long startTime);
}
