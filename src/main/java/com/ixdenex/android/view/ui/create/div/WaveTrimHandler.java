package com.ixdenex.android.view.ui.create.div;

import com.ixdenex.android.view.widget.SnipListener;

/**
 * A trim on MusicEditorOption's waveform: the song starts at the chosen time.
 */
final class WaveTrimHandler implements SnipListener {

    private final MusicEditorOption option;

    WaveTrimHandler(MusicEditorOption option) {
        this.option = option;
    }

    @Override
    public void onSnip(int code, long startTime) {
        option.editorCallback.setMusicStartTime(startTime);
    }
}
