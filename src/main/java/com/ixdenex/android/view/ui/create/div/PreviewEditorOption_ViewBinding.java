/*
 * ButterKnife binding for PreviewEditorOption. The constructor looks up eight required views in
 * the source, stores each in the target's fields, and wires the preview control's click to play().
 * unbind nulls those fields and detaches the click listener, and it may run only once.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.media.editor.MveSurfaceView;

public class PreviewEditorOption_ViewBinding<T extends PreviewEditorOption> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the play listener after the target's field is cleared.
     */
    private View playButtonView;

    public PreviewEditorOption_ViewBinding(final T target, View source) {
        this.target = target;

        target.actionBarBG = Utils.findRequiredView(source, R.id.panel_action_bar_bg, "field 'actionBarBG'");
        target.previewPanel = Utils.findRequiredView(source, R.id.panel_preview, "field 'previewPanel'");
        target.previewPad = Utils.findRequiredView(source, R.id.preview_padding, "field 'previewPad'");
        target.previewSurface = Utils.findRequiredViewAsType(source, R.id.preview_surface, "field 'previewSurface'", MveSurfaceView.class);
        target.previewLoadProgress = Utils.findRequiredView(source, R.id.panel_preview_progress, "field 'previewLoadProgress'");
        target.previewPlayProgress = Utils.findRequiredViewAsType(source, R.id.progress_playback, "field 'previewPlayProgress'", ProgressBar.class);
        View view;
        // The control is fetched as a plain View for the listener and cast separately for the
        // ImageView field; a view of another type fails the cast, and the error names the field.
        view = Utils.findRequiredView(source, R.id.action_preview_control, "field 'previewControl' and method 'play'");
        target.previewControl = Utils.castView(view, R.id.action_preview_control, "field 'previewControl'", ImageView.class);
        playButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        target.previewTitleOverlay = Utils.findRequiredViewAsType(source, R.id.overlay_title_label, "field 'previewTitleOverlay'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null after the first unbind, so repeating the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.actionBarBG = null;
        target.previewPanel = null;
        target.previewPad = null;
        target.previewSurface = null;
        target.previewLoadProgress = null;
        target.previewPlayProgress = null;
        target.previewControl = null;
        target.previewTitleOverlay = null;

        // Detaching the listener drops its hold on target.
        playButtonView.setOnClickListener(null);
        playButtonView = null;

        this.target = null;
    }
}
