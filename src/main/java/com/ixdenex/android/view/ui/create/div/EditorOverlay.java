package com.ixdenex.android.view.ui.create.div;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixdenex.android.R;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorPresenter;

import java.util.List;

/**
 * What the older editor draws over its preview: the video's title, the "no clips" state, and a
 * focus holder that takes focus off the title field.
 */
public class EditorOverlay {

    private final BaseActivity activity;
    private final EditorPresenter presenter;
    private final FileManager fileManager;
    private View overlayPanel;
    private TextView titleView;
    private View emptyView;
    private View focusView;

    public EditorOverlay(BaseActivity activity, EditorPresenter presenter, FileManager fileManager) {
        this.activity = activity;
        this.presenter = presenter;
        this.fileManager = fileManager;
    }

    public void setup() {
        overlayPanel = activity.findViewById(R.id.panel_preview_overlay);
        titleView = activity.findViewById(R.id.label_preview_title);
        emptyView = activity.findViewById(R.id.label_empty_clips);
        focusView = activity.findViewById(R.id.preview_focus);
    }

    public View getFocusView() {
        return focusView;
    }

    /** The preview's size in pixels and shape; the overlay covers the same area. */
    public void setDisplayDimension(int width, int height, IxdenexProject.AspectRatio aspectRatio) {
        if (width > 0 && height > 0) {
            overlayPanel.getLayoutParams().width = width;
            overlayPanel.getLayoutParams().height = height;
            overlayPanel.requestLayout();
        }
    }

    public void setClips(List<IxdenexClip> clips) {
        emptyView.setVisibility(clips.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void setTitleEnabled(boolean enabled) {
        titleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title, String subtitle, int fontSize, IxdenexProject.Align align) {
        titleView.setText(title);
        if (align != null) {
            switch (align) {
                case LEFT:
                    titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case CENTER:
                    titleView.setGravity(Gravity.CENTER);
                    break;
                default:
                    titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
            }
        }
    }

    /** The preview has its first frame: the overlay shows over it. */
    public void onPreviewReady() {
        overlayPanel.setVisibility(View.VISIBLE);
    }

    /** The preview is being made: the overlay waits for its first frame. */
    public void onPreviewLoading() {
        overlayPanel.setVisibility(View.INVISIBLE);
    }

    /** The preview is about to show: the overlay shows over it. */
    public void onPreDisplay() {
        overlayPanel.setVisibility(View.VISIBLE);
    }

    /** Preview progress: the overlay shows once the preview is made. */
    public void updateProgress(float processed, float total, ProgressStatus status) {
        if (status == ProgressStatus.FINISHED) {
            onPreviewReady();
        }
    }

    /** The preview could not be made: no overlay over it. */
    public void onError() {
        overlayPanel.setVisibility(View.INVISIBLE);
    }

    /** What is drawn over the preview changed: the overlay shows the project's title as it is now. */
    public void updateOverlay(IxdenexProject project) {
        setTitle(project.getTitle(), null, 0, null);
    }

    /** Playback paused: the overlay stays as it is (nothing on it moves). */
    public void pause() {
    }

    /** The preview stopped: the overlay goes with it until the next preview. */
    public void stop() {
        overlayPanel.setVisibility(View.INVISIBLE);
    }
}
