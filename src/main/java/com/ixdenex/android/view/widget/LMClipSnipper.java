/*
 * Shows a clip as a horizontal strip of thumbnail images with a larger preview image laid over it
 * at a horizontal offset, and turns a finger lift into a start time. setFileManager must be called
 * before setClip is given a non-null clip, since showClip reads thumbnail sets through it. setClip
 * then fills the strip with placeholder images, shows the progress bar, or loads frame images and
 * positions the preview. The preview's x position is the shared state: positionPreview sets it
 * from the clip's start ratio, and updateThumbnail and getSelectedStartTime both read it back as a
 * fraction of screen width.
 */
package com.ixdenex.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixdenex.android.R;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.file.ThumbnailFile;
import com.ixdenex.android.file.ThumbnailFrame;
import com.ixdenex.android.file.ThumbnailSet;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.model.IxdenexClip;

import java.util.List;

@Deprecated
public class LMClipSnipper extends FrameLayout {

    private GestureDetector gestureDetector;

    private LinearLayout clipContainer;
    ImageView previewView;
    private ProgressBar progressBar;

    IxdenexClip clip;

    private FileManager fileManager;

    private SnipListener snipListener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init builds the gesture detector from it.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ClipGestureListener(this);

    public LMClipSnipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clipContainer = new LinearLayout(getContext());
        clipContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        clipContainer.setLayoutParams(params);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.padding_8dp);
        clipContainer.setPadding(0, verticalPadding, 0, verticalPadding);

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ixdenex_primary), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(GONE);

        previewView = new ImageView(getContext());
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewView.setBackgroundColor(getResources().getColor(R.color.ixdenex_primary));
        int shadow = getResources().getDimensionPixelSize(R.dimen.padding_2dp);
        previewView.setPadding(shadow, shadow, shadow, shadow);
        previewView.setCropToPadding(true);
        previewView.setVisibility(GONE);
        // The preview is a third of the screen wide: Math.round(5f / 1.5f) rounds 3.33 to 3, so a
        // 1080 px screen gives 360 px.
        int width = AudioSessionHelper.getScreenSize(getContext()).width / Math.round(5f / 1.5f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(lp);

        // Later children draw on top, so the progress bar sits over the strip and the preview
        // covers part of it.
        addView(clipContainer);
        addView(progressBar);
        addView(previewView);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    private void showClip(IxdenexClip clip) {
        // The preview is hidden on every call, null included; showPlaceholders and updateThumbnail
        // are the paths that show it again.
        previewView.setVisibility(GONE);
        this.clip = clip;
        if (clip == null) {
            return;
        }

        ThumbnailSet thumbnailSet = fileManager.getThumbnailSet(fileManager.getRootDir(), clip.getId());
        float duration = clip.getActualDuration();
        // thumbCount only chooses between placeholders and frames. An actual duration of 1000
        // gives 4, and anything below 250 gives 0, which switches to placeholder images.
        int thumbCount = (int) (duration / 250.0F);

        // Old thumbnails are cleared before either branch, so repeated calls don't append to them;
        // a null clip returns before this point and leaves them in place.
        clipContainer.removeAllViews();
        if (thumbCount <= 0) {
            showPlaceholders();
            return;
        }

        List<ThumbnailFrame> thumbnails = thumbnailSet.getFrames();
        // Frames are used only when the set holds exactly 7; otherwise the strip is hidden behind
        // the progress bar and nothing is loaded.
        if (thumbnails == null || thumbnails.size() != 7) {
            clipContainer.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            return;
        }

        clipContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        // The frame count passed on is the fixed 7 checked above, not thumbCount.
        loadThumbnails(clip, thumbnailSet, 7);
    }

    /**
     * Order matters: positionPreview sets the preview's x before updateThumbnail reads it to pick
     * a frame. With 7 frames the strip gets min(5, 7) = 5 images.
     */
    private void loadThumbnails(IxdenexClip clip, ThumbnailSet set, int thumbCount) {
        int defaultIndex = Math.min(5, thumbCount);
        positionPreview();
        updateThumbnail();
        addThumbnails(clip, set, defaultIndex, thumbCount);
    }

    /**
     * Builds count equal-width image views, each loading the file "<clip id>_<index>.png" from the
     * set; 5 views on a 1080 px screen are 216 px each.
     */
    private void addThumbnails(IxdenexClip clip, ThumbnailSet set, int count, int thumbCount) {
        int[] indices = computeFrameIndices(thumbCount, count);
        int thumbWidth = AudioSessionHelper.getScreenSize(getContext()).width / count;

        for (int i = 0; i < count; i++) {
            ThumbnailFile file = fileManager.getThumbnailFile(set, clip.getId() + "_" + indices[i] + ".png");

            ImageView view = new ImageView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The Glide load is skipped when the context is a finishing Activity, but the empty
            // view is still added so the strip keeps its width.
            if (getContext() != null
                    && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
                com.bumptech.glide.Glide.with(getContext()).load(file.getPath()).dontAnimate().into(view);
            }
            clipContainer.addView(view);
        }
    }

    /**
     * Spreads thumbDesired indices over frameCount frames at a step of frameCount / thumbDesired,
     * starting one step in. With 7 frames and 5 wanted the step is 1, giving 1 to 5; equal counts
     * give 0 to n-1.
     */
    private int[] computeFrameIndices(int frameCount, int thumbDesired) {
        int[] indices = new int[thumbDesired];

        int gap = frameCount / thumbDesired;
        for (int i = 0; i < thumbDesired; i++) {
            if (thumbDesired == frameCount) {
                indices[i] = i;
            } else {
                indices[i] = (i + 1) * gap;
            }
        }
        // Keeps the last index in range: 8 frames and 4 wanted give 2, 4, 6, 8, and the 8 becomes
        // 7.
        if (indices[thumbDesired - 1] >= frameCount) {
            indices[thumbDesired - 1] = frameCount - 1;
        }
        return indices;
    }

    private void positionPreview() {
        float ratio = clip.getStartTimeRatio();
        // The ratio is capped at a fixed maximum and the cap is written back into the clip so
        // later reads agree. The preview's x is screen width times ratio, so 0.5 on 1080 px gives
        // 540.
        if (ratio >= 0.8574074F) {
            clip.setStartTimeRatio(0.8574074F);
            ratio = 0.8574074F;
        }
        float px = AudioSessionHelper.getScreenSize(getContext()).width * ratio;
        previewView.setX(px);
        invalidate();
    }

    /**
     * Used when the duration is too short for frames: five images, each a fifth of screen width,
     * all load the clip's thumbnail URL, and the preview shows the same image.
     */
    private void showPlaceholders() {
        clipContainer.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        int thumbWidth = AudioSessionHelper.getScreenSize(getContext()).width / 5;

        for (int i = 0; i < 5; i++) {
            ImageView view = new ImageView(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getContext() != null
                    && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
                com.bumptech.glide.Glide.with(getContext()).load(clip.getThumbnailUrl()).dontAnimate().into(view);
            }
            clipContainer.addView(view);
        }

        previewView.setVisibility(VISIBLE);
        if (getContext() != null
                && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
            com.bumptech.glide.Glide.with(getContext()).load(clip.getThumbnailUrl()).dontAnimate().into(previewView);
        }
        // updateThumbnail isn't called on this path, so the preview keeps the clip's thumbnail
        // image.
        positionPreview();
    }

    final void updateThumbnail() {
        // Photo clips keep whatever the preview already shows.
        if (clip != null && clip.getType() == IxdenexClip.Type.PHOTO) { return; }

        // The preview's x over screen width picks the frame: x 540 on 1080 px with 7 frames gives
        // round(0.5 * 7) = 4, which loads "<clip id>_4.png".
        float screenWidth = previewView.getX();

        float maxWidth = AudioSessionHelper.getScreenSize(getContext()).width;
        float ratio = screenWidth / maxWidth;

        ThumbnailSet set = fileManager.getThumbnailSet(fileManager.getRootDir(), clip.getId());
        List<ThumbnailFrame> frames = set.getFrames();
        int duration = frames == null ? 0 : frames.size();
        int frame = Math.round(ratio * duration);

        previewView.setVisibility(VISIBLE);
        if (getContext() != null
                && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> builder = com.bumptech.glide.Glide.with(getContext()).load(fileManager.getThumbnailFile(set, clip.getId() + "_" + frame + ".png").getPath()).dontAnimate();
            // The current drawable serves as placeholder, so the preview keeps its old image until
            // the new frame arrives.
            builder = builder.placeholder(previewView.getDrawable());
            builder.into(previewView);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The start time is the preview's x as a fraction of screen width, times the actual duration,
     * or the assigned duration for photos. x 270 on 1080 px with duration 4000 gives 1000.
     */
    public long getSelectedStartTime() {
        float screenWidth = previewView.getX();

        float maxWidth = AudioSessionHelper.getScreenSize(getContext()).width;
        float ratio = screenWidth / maxWidth;
        float duration = clip.getActualDuration();

        return Math.round(ratio * (clip.getType() == IxdenexClip.Type.PHOTO ? clip.getAssignedDuration() : duration));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lift with a clip set reports the selected start time with a first argument of
        // 100 and consumes the event. Other events, and every event when there is no clip, go to
        // the gesture detector.
        if (clip != null && event.getAction() == MotionEvent.ACTION_UP) {
            long startTime = getSelectedStartTime();

            if (snipListener != null) {
                snipListener.onSnip(100, startTime);
            }
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setClip(IxdenexClip clip) {
        showClip(clip == null ? null : clip);
    }

    public void setFileManager(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    public void setSnipListener(SnipListener listener) {
        this.snipListener = listener;
    }
}
