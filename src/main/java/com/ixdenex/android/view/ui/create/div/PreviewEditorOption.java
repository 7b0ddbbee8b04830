/*
 * Runs the editor's video preview area: it sizes the preview panel and title overlay, shows
 * playback progress and loading state, renders the title overlay to an image, and forwards play
 * taps and surface changes to EditorController. The play control's alpha acts as shared state:
 * showLoading and bindSurface set it to 0, while showPlayIcon, showPaused, resetPlayback and
 * interrupted or finished progress set it to 1. play() starts the preview at 1 and pauses it
 * otherwise. Views are bound from the activity, and bindSurface must be called for surface events
 * to reach the controller.
 */
package com.ixdenex.android.view.ui.create.div;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.cache.CachedFile;
import com.ixdenex.android.cache.FileCache;
import com.ixdenex.android.cache.MediaSource2;
import com.ixdenex.android.media.editor.MveSurfaceView;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.CountFormatter;
import com.ixdenex.android.app.util.Dimension;
import com.ixdenex.android.util.ImageUtil;
import com.ixdenex.android.util.ResultTask;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorController;

import logging.Logger;

/**
 * Manages the preview of the video being edited.
 */
public class PreviewEditorOption {
    // Reference screen size
    private static final Dimension DEFAULT_SIZE = new Dimension(1920, 1080);
    // Reference font size for Title Overlay
    private static final Dimension OVERLAY_TEXT_SIZE = new Dimension(155, 155);
    // Reference padding for Title Overlay
    private static final Dimension OVERLAY_TEXT_PADDING = new Dimension(15, 15);


    private BaseActivity activity;
    private EditorController controller;
    private FileCache cache;

    @BindView(R.id.panel_action_bar_bg)
    public View actionBarBG;
    @BindView(R.id.panel_preview)
    public View previewPanel;
    @BindView(R.id.preview_padding)
    public View previewPad;
    @BindView(R.id.preview_surface)
    public MveSurfaceView previewSurface;
    @BindView(R.id.panel_preview_progress)
    public View previewLoadProgress;
    @BindView(R.id.progress_playback)
    public ProgressBar previewPlayProgress;
    @BindView(R.id.action_preview_control)
    public ImageView previewControl;
    @BindView(R.id.overlay_title_label)
    public TextView previewTitleOverlay;

    public PreviewEditorOption(BaseActivity activity, EditorController controller, FileCache cache){
        this.activity = activity;
        this.controller = controller;
        this.cache = cache;
        // Binding against the activity searches its content view, which must already be set, or a
        // required lookup throws.
        ButterKnife.bind(this, activity);
    }

    /**
     * Called from a task already on the UI thread, where runOnUiThread runs the controller call at
     * once instead of queueing it.
     */
    private void notifyOverlayReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.onOverlayGenerated();
            }
        });
    }

    /**
     * Registers the surface callback on the MVE surface view and hides the play control.
     */
    public void bindSurface() {
        previewSurface.getHolder().addCallback(surfaceCallback);
        // Alpha 0 makes a tap on the control pause rather than start, until something sets it back
        // to 1.
        previewControl.setAlpha(0f);
    }

    public void updatePlaybackProgress(float position, float duration, ProgressStatus status) {
        // An interrupted run only shows the play control and leaves the bar where it was.
        if (status == ProgressStatus.INTERRUPTED) {
            previewControl.setAlpha(1f);
        } else {
            if (previewControl.getAlpha() > 0f) previewControl.setAlpha(0f);

            // Scaling by 100 keeps hundredths in the integer bar: position 2.5 and duration 10.0
            // give progress 250 of a max of 1000.
            int pos = Math.round(position * 100);
            int dur = Math.round(duration * 100);
            previewPlayProgress.setProgress(pos);
            previewPlayProgress.setMax(dur);
            Logger.debug("Preview: " + position + " / " + duration);
            // After a finished run the bar keeps its last value and the control shows, so the next
            // tap calls startPreview.
            if (status == ProgressStatus.FINISHED) previewControl.setAlpha(1f);
        }
    }

    public void setPreviewSize(int width, int height, IxdenexProject.AspectRatio ratio) {
        ViewGroup.LayoutParams params = previewPanel.getLayoutParams();
        params.width = width;
        params.height = height;
        // Square previews hide the pad and keep the action bar background half transparent. Any
        // other ratio shows the pad, makes the background opaque and grows the panel by one panel
        // height; with a 48 px panel height, 1080x608 becomes 1080x656.
        if (ratio == IxdenexProject.AspectRatio.SQUARE) {
            previewPad.setVisibility(View.GONE);
            actionBarBG.setAlpha(0.5f);
        } else {
            previewPad.setVisibility(View.VISIBLE);
            actionBarBG.setAlpha(1.0f);
            params.height  += activity.getResources().getDimensionPixelSize(R.dimen.common_panel_height);
        }
        // Text size and padding are scaled from the 1920x1080 reference frame to the preview size,
        // so the overlay keeps the same proportions at any preview size.
        Dimension size = CountFormatter.scale(DEFAULT_SIZE, new Dimension(width, height), OVERLAY_TEXT_SIZE);
        Dimension pad = CountFormatter.scale(DEFAULT_SIZE, new Dimension(width, height),
                OVERLAY_TEXT_PADDING);
        previewTitleOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.getSize());
        previewTitleOverlay.setPadding(pad.width, pad.height, pad.width, pad.height);
        // The params object was edited in place; setting it back makes the panel take the new
        // size.
        previewPanel.setLayoutParams(params);


    }

    public void showTitleOverlay(MediaSource2 media) {
        // Generate overlay from TextView
        final CachedFile file = cache.getFile(media, "title_overlay.png");
        // Any old overlay file is removed first, so the path is written fresh.
        if (file.exists()) {
            cache.delete(file);
        }
        // Posting to the label runs the capture after pending layout, such as new text or style
        // from setTitleStyle, has been applied. The file rides along in the ResultTask and is read
        // back with getResult.
        previewTitleOverlay.post(new ResultTask(file) {
            @Override
            public void run() {
                CachedFile f = (CachedFile) getResult();
                ImageUtil.saveView(previewTitleOverlay, f.getPath());
                Logger.info("Overlay Image Generated.");
                // The controller hears of the overlay only after the image has been saved.
                notifyOverlayReady();
            }
        });
    }

    @SuppressLint("RtlHardcoded")
    public void setTitleStyle(String title, String font, int color, IxdenexProject.Align align) {
        previewTitleOverlay.setText(title);
        ViewUtils.setFont(activity.getAssets(), previewTitleOverlay, font);
        previewTitleOverlay.setTextColor(color);
        // Alignments other than LEFT, CENTER and RIGHT leave the gravity unchanged.
        switch (align) {
            case LEFT: previewTitleOverlay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case CENTER: previewTitleOverlay.setGravity(Gravity.CENTER);
                break;
            case RIGHT: previewTitleOverlay.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }
    }

    // Associate the SurfaceView
    public void attachSurface() {
        controller.setSurface(previewSurface);
    }



    public void showLoading() {
        previewControl.setAlpha(0f);
        // The control is also disabled while loading, so taps are ignored until hideLoading, which
        // re-enables it but leaves the alpha at 0.
        previewControl.setEnabled(false);
        previewLoadProgress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        previewLoadProgress.setVisibility(View.GONE);
        previewControl.setEnabled(true);
    }

    public void showPlayIcon() {
        previewControl.setAlpha(1f);
    }

    public void showPaused() {
        previewControl.setAlpha(1f);
        previewLoadProgress.setVisibility(View.GONE);
    }

    public void resetPlayback() {
        previewLoadProgress.setVisibility(View.GONE);
        previewControl.setAlpha(1f);
        previewControl.setEnabled(true);
        previewPlayProgress.setProgress(0);
    }

    public void resetSurface() {
        // Hide the surface and show it again on the next frame
        previewSurface.setVisibility(View.GONE);
        // Going GONE destroys the surface and the posted VISIBLE recreates it. That runs
        // surfaceDestroyed and then surfaceChanged below, which pause and then prepare the preview
        // when no dialog is showing.
        previewSurface.post(new Runnable() {
            @Override
            public void run() {
                previewSurface.setVisibility(View.VISIBLE);
            }
        });
        previewPlayProgress.setProgress(0);
    }

    // Click handlers

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.action_preview_control)
    public void play() {
        // An exact comparison with 1 holds because every path that shows the control sets exactly
        // 1f.
        if (previewControl.getAlpha() == 1f) {
            controller.startPreview();
        } else {
            controller.pausePreview();
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        // Nothing happens on creation; surfaceChanged follows with the size and does the
        // preparing.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // While the activity shows a dialog, surface changes neither prepare nor pause the
            // preview.
            if (activity.getDialog() == null || !activity.getDialog().isShowing())
                controller.preparePreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (activity.getDialog() == null || !activity.getDialog().isShowing())
                controller.pausePreview();
        }
    };
}
