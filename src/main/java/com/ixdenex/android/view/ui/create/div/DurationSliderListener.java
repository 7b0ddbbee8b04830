package com.ixdenex.android.view.ui.create.div;

import android.widget.SeekBar;

/**
 * The duration slider of DurationEditorOption: moving it sets the option's duration (whole
 * seconds, at least 3); letting go shows it and hands it to the editor.
 */
final class DurationSliderListener implements SeekBar.OnSeekBarChangeListener {

    private final DurationEditorOption option;

    DurationSliderListener(DurationEditorOption option) {
        this.option = option;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            option.setDuration(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        option.showDuration(option.duration * 1_000_000L);
        option.editor.setDuration(option.duration);
    }
}
