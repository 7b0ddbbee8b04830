/*
 * Shows the project duration on a label and on a seek bar ranging from 0 to 30, and keeps a
 * duration value that never drops below 3. setupSlider must run after construction to set the
 * range and attach the change listener. showDuration converts microseconds to whole seconds for
 * both widgets.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.util.TimeUtils;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;

public class DurationEditorOption implements EditorOption {
    public RecyclerView optionList;
    BaseActivity activity;
    EditorCallback editor;

    /**
     * Starts at 3, and setDuration never stores less: 1 becomes 3, while 12 stays 12.
     */
    int duration = 3;
    @BindView(R.id.label_duration)
    public TextView durationLabel;
    @BindView(R.id.slider_duration)
    public SeekBar durationSlider;

    public DurationEditorOption(BaseActivity activity, View view, EditorCallback editor) {
        this.activity = activity;
        this.editor = editor;

        optionList = activity.findViewById(R.id.editor_opt_list);
        ButterKnife.bind(this, view);
    }

    public void setupSlider() {
        durationSlider.setMax(30);
        durationSlider.setOnSeekBarChangeListener(new DurationSliderListener(this));
    }

    public void setDuration(int seconds) {
        if (seconds < 3) {
            duration = 3;
        } else {
            duration = seconds;
        }
    }

    public void showDuration(long microSecond) {
        // Rounded to the nearest second, so 2.6 s shows 3. Above 30 the label shows the real
        // value, but the bar clamps to its maximum.
        long seconds = Math.round(TimeUtils.microsToSeconds(microSecond));
        durationLabel.setText(activity.getString(R.string.value_duration, String.valueOf(seconds)));
        durationSlider.setProgress((int)seconds);
    }
}
