/*
 * Drives the editor's adjust panel: a seconds slider for the clip duration, two aspect-ratio icons
 * and a toggle that opens or closes the options. User input flows out to EditorController:
 * changeDuration in milliseconds when the slider is released, and changeAspectRatio when an
 * unselected icon is tapped. setDuration and setAspectRatio push state back into the views. The
 * constructor binds the views, and setupListeners must then be called before the slider reacts.
 */
package com.ixdenex.android.view.ui.create.div;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.DurationUtil;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorController;

/**
 * Manages the editor options for adjusting the duration and the aspect ratio.
 */
public class AdjustEditorOption {

    private BaseActivity activity;

    private EditorController controller;
    // Bottom Options View
    public RecyclerView editorOptionList;
    // Adjustment Panel
    @BindView(R.id.panel_adjust_item)
    public View adjustPanel;
    @BindView(R.id.toggle_adjust)
    public View adjustToggle;
    @BindView(R.id.panel_adjust_options)
    public View adjustOptionsPanel;
    // Duration Panel
    @BindView(R.id.label_duration)
    public TextView durationLabel;
    @BindView(R.id.slider_duration)
    public SeekBar durationSlider;
    // Aspect Ratio
    @BindView(R.id.icon_aspect_ratio_square)
    public View aspectRatioSquare;
    @BindView(R.id.icon_aspect_ratio_land)
    public View aspectRatioLand;

    public AdjustEditorOption(BaseActivity activity, View source, EditorController controller) {
        this.activity = activity;
        this.controller = controller;
        // List of options on the editor
        editorOptionList = activity.findViewById(R.id.editor_opt_list);
        // Binds the annotated fields from source; editorOptionList instead comes from the
        // activity's own layout, so it may sit outside source.
        ButterKnife.bind(this, source);
    }

    // Misc

    private void setSelectedState(View view, boolean isSelected) {
        view.setSelected(isSelected);
    }

    /**
     * Must run after construction: it marks the square icon as selected, leaves the landscape icon
     * as it was, and installs the slider listener.
     */
    public void setupListeners() {
        // Aspect Ratio
        setSelectedState(aspectRatioSquare, true);

        // Duration
        durationSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Enforces a floor of 3 seconds: a progress of 1 is reset to 3, which fires this
            // listener again with 3. The label reads the seek bar's current value rather than the
            // argument, so it shows 3 either way.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The number of seconds as integer
                if (progress < 3) seekBar.setProgress(3);

                durationLabel.setText(activity.getString(R.string.value_duration, seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Nothing here for now
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a touch reaches the controller, as seconds times 1000; a slider
                // left at 7 sends 7000 ms. Moving the slider through setDuration never gets here.
                controller.changeDuration(seekBar.getProgress() * 1000);
            }
        });
    }

    // Custom Setups

    public void setDuration(long durationMs) {
        // Duration in whole seconds
        long duration = Math.round(DurationUtil.toSeconds(durationMs));
        // Label and slider share the rounded value, so both show the same whole seconds. The
        // setProgress call fires onProgressChanged, which lifts anything under 3 to 3, but it does
        // not call changeDuration.
        durationLabel.setText(activity.getString(R.string.value_duration, duration));
        durationSlider.setProgress((int) duration);
    }

    public void setAspectRatio(IxdenexProject.AspectRatio ratio) {
        IxdenexProject.AspectRatio r = ratio;
        // Any value other than SQUARE, null included, selects the landscape icon, so exactly one
        // icon ends up selected.
        if (r == IxdenexProject.AspectRatio.SQUARE) {
            setSelectedState(aspectRatioSquare, true);
            setSelectedState(aspectRatioLand, false);
        } else {
            setSelectedState(aspectRatioSquare, false);
            setSelectedState(aspectRatioLand, true);
        }
    }

    // Click handlers

    @SuppressWarnings("WeakerAccess")
    @OnClick({R.id.toggle_adjust, R.id.icon_adjust, R.id.label_adjust})
    public void activateAdjustOptions() {
        // The toggle's selected state is the only record of whether the panel is open; each click
        // flips it.
        boolean isExpand = !adjustToggle.isSelected();
        // Expand or close the option panel
        adjustToggle.setSelected(isExpand);
        adjustOptionsPanel.setVisibility(isExpand ? View.VISIBLE : View.GONE);

        if (isExpand) {
            adjustOptionsPanel.requestFocus();
            // Posting waits until the newly visible panel has been laid out before the option list
            // scrolls.
            adjustOptionsPanel.post(new Runnable() {
                @Override
                public void run() {
                    editorOptionList.smoothScrollToPosition(5);
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick({R.id.icon_aspect_ratio_square, R.id.icon_aspect_ratio_land})
    public void selectAspectRatio(View view) {
        // Tapping the icon that is already selected does nothing. The highlight is not moved here;
        // only setAspectRatio and setupListeners change it.
        if (!view.isSelected()) {
            // The id decides the ratio: the square icon gives SQUARE and the other bound icon
            // gives LANDSCAPE.
            IxdenexProject.AspectRatio ar = view.getId() == R.id.icon_aspect_ratio_square
                    ? IxdenexProject.AspectRatio.SQUARE
                    : IxdenexProject.AspectRatio.LANDSCAPE;

            controller.changeAspectRatio(ar);
        }
    }
}
