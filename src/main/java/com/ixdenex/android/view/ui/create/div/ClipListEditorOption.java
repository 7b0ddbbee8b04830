/*
 * Runs the editor's clip strip: a list of the project's clips with duplicate, delete, trim and
 * reset buttons, plus a range-slider panel for picking a time window of the selected clip. The
 * constructor binds views and registers with the event bus. setupViews must run next to build the
 * adapter, layout manager, drag helper, buttons and thumbnail loader, before setClips, selectClip
 * or updateMaxValue are used. Adapter positions run one ahead of clip indices, so slider and trim
 * calls to the editor pass the selected position minus one. Slider callbacks lock option-list
 * scrolling while a handle is held and finish the edit on release.
 */
package com.ixdenex.android.view.ui.create.div;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.ui.screen.editor.ClipFrameRangeSlider;
import com.ixdenex.android.cache.ThumbnailCache;
import com.ixdenex.android.events.editor.clip.shuffle.ShuffleClipsEvent;
import com.ixdenex.android.media.image.WeakImageLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.util.CompactNumberFormatter;
import com.ixdenex.android.video.frames.FrameLoadListener;
import com.ixdenex.android.video.frames.FrameLoader;
import com.ixdenex.android.video.frames.MediaFrameLoader;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.ClipListAdapter;
import com.ixdenex.android.view.ui.create.ClipListLinearLayoutManager;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.ui.create.drag.DragHelper;
import com.ixdenex.android.view.ui.create.drag.DragListener;
import com.ixdenex.android.view.ui.create.drag.TouchListener;
import com.ixdenex.android.view.widget.ActionButton;
import com.ixdenex.android.view.widget.LMComplexList;
import com.ixdenex.android.view.widget.LMScrollToggleLinearLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClipListEditorOption implements EditorOption, ClipFrameRangeSlider.TimeRangeEditListener {
    BaseActivity activity;
    ProjectMetadata metadata;
    EditorCallback editor;

    /**
     * Looked up from the activity rather than the bound view; handleShuffleEvent treats its first
     * child as the export icon.
     */
    ViewGroup exportButtonContainer;
    private ClipListLinearLayoutManager layoutManager;
    /**
     * Created in setupViews and null until then.
     */
    ThumbnailLoader thumbnailLoader;

    /**
     * The four buttons are built in code by setupViews, not bound from the layout, so
     * setControlsEnabled must not run before it.
     */
    ActionButton deleteButton;
    ActionButton duplicateButton;
    ActionButton trimButton;
    ActionButton resetButton;

    LMSimpleRecyclerView optionList;
    @BindView(R.id.list_selected_clips)
    LMComplexList selectedClipsList;
    @BindView(R.id.panel_clip_snipper)
    View clipSnipperPanel;
    @BindView(R.id.clip_range_slider)
    ClipFrameRangeSlider clipRangeSlider;
    @BindView(R.id.progress_clip_thumbnail_loading)
    ProgressBar frameLoading;

    /**
     * Created only on the first setupViews call; later calls keep this adapter and its selection.
     */
    ClipListAdapter clipAdapter;
    /**
     * Colour resource ids, not resolved colours, handed to the adapter.
     */
    int[] placeholderColors;

    public ClipListEditorOption(BaseActivity activity, View view, EditorCallback editor, ProjectMetadata metadata) {
        this.activity = activity;
        this.editor = editor;
        this.metadata = metadata;

        exportButtonContainer = activity.findViewById(R.id.icon_action_export);
        optionList = activity.findViewById(R.id.editor_opt_list);

        ButterKnife.bind(this, view);
        EventBus.getDefault().d(this);
    }

    private void setControlsEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
        duplicateButton.setEnabled(enabled);
        trimButton.setEnabled(enabled);
        resetButton.setEnabled(enabled);
    }

    final void ensureSnipperVisible() {
        // Compares the panel's bottom edge with the bottom of the option list's visible window,
        // which is its height plus the current scroll. A panel ending at 900 in a 600-high list
        // scrolled by 200 leaves a 100 px gap, which is passed to the list's i call.
        float snipperBottom = clipSnipperPanel.getY() + clipSnipperPanel.getHeight();
        int oy = optionList.getScrollY();
        float listBottom = optionList.getHeight() + oy;

        if (snipperBottom > listBottom) {
            optionList.i(0, (int) (snipperBottom - listBottom));
        }
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * These listener fields are initialised before the constructor body runs, so they hold this
     * instance from the start.
     */
    private DragListener dragCallback = new ClipDragListener(this);

    ClipListAdapter.Listener adapterListener = new ClipAdapterListener(this);

    private TouchListener touchCallback = new ClipTouchListener(this);

    private ActionButton.OnActionListener actionListener = new ActionButtonListener(this);

    @Override
    public void onTimeFrameMoved(float minRatio, float xRatio, float maxRatio) {
        // The selected adapter position minus one gives the clip index; adapter position 0 matches
        // no clip.
        editor.updateClipTimeFrame(clipAdapter.getSelectedPosition() - 1, minRatio, maxRatio);
    }

    @Override
    public void onComponentPressed(ClipFrameRangeSlider.Component component) {
        RecyclerView.LayoutManager layoutManager = optionList.getLayoutManager();
        // Scrolling is locked only when a real component, not NONE, is pressed.
        if (component != ClipFrameRangeSlider.Component.NONE) {
            if (layoutManager instanceof LMScrollToggleLinearLayoutManager) {
                ((LMScrollToggleLinearLayoutManager) layoutManager).setScrollEnabled(false);
            }
        }
    }

    @Override
    public void onSelectorResized(float min, float x, float max) {
        editor.resizeClipSelection(clipAdapter.getSelectedPosition() - 1, min, x, max);
    }

    @Override
    public void onSelectorMoved(float min, float x, float max) {
        editor.moveClipSelection(clipAdapter.getSelectedPosition() - 1, x, max);
    }

    @Override
    public void onComponentReleased(ClipFrameRangeSlider.Component component) {
        RecyclerView.LayoutManager layoutManager = optionList.getLayoutManager();
        // Release re-enables scrolling and finishes the edit for any component, so every press
        // ends unlocked.
        if (layoutManager instanceof LMScrollToggleLinearLayoutManager) {
            ((LMScrollToggleLinearLayoutManager) layoutManager).setScrollEnabled(true);
        }
        editor.finishClipEdit();
    }

    public void selectClip(IxdenexClip clip) {
        // Selection is left alone while the snipper panel is visible, and for null clips or clips
        // not in the adapter, for which indexOf gives -1.
        if (clipSnipperPanel.getVisibility() != View.VISIBLE && clip != null && clipAdapter.getClips().indexOf(clip) >= 0) {
            int clipIndex = clipAdapter.getClips().indexOf(clip);
            int currentPosition = clipIndex + 1;
            // Scroll only when the clip lies outside the visible range
            if (!selectedClipsList.isTouchActive() && (layoutManager.H() < currentPosition || layoutManager.F() > currentPosition)) {
                selectedClipsList.i(currentPosition);
            }

            // The adapter position is the clip index plus one, so the third clip (index 2) becomes
            // position 3.
            clipAdapter.setSelectedPosition(clipIndex + 1);
            clipAdapter.notifyDataSetChanged();
        }
    }

    public void setClips(List<IxdenexClip> clipList) {
        // Re-enables the action buttons. When a clip is selected it recomputes the slider limit,
        // since the clips' total duration may have changed.
        setControlsEnabled(true);
        clipAdapter.setClips(clipList);
        if (clipAdapter.getSelectedPosition() >= 0) {
            updateMaxValue();
        }
        clipAdapter.notifyDataSetChanged();
    }

    public void applyTrim(float[] selectionRange) {
        // The trim is applied using the still-selected position before the adapter's trim state
        // and the editor's trim selection are cleared.
        editor.trimClip(clipAdapter.getSelectedPosition() - 1, selectionRange);
        clipAdapter.setTrimPosition(-1);
        adapterListener.onClipAction(1, null);
        clipAdapter.notifyDataSetChanged();
        editor.setTrimSelection((float[]) null);
    }

    public void setupViews() {
        ViewGroup.LayoutParams params = selectedClipsList.getLayoutParams();
        params.width = AudioSessionHelper.getDisplaySize((Context) activity).width;
        selectedClipsList.setLayoutParams(params);

        ThumbnailCache mediaLoader = new ThumbnailCache(activity);
        // One ThumbnailCache supplies both arguments to MediaFrameLoader: the cache itself and its
        // cache directory.
        thumbnailLoader = new ThumbnailLoader(clipRangeSlider, frameLoading, new MediaFrameLoader(mediaLoader, mediaLoader.getCacheDirectory()));
        clipRangeSlider.setTimeRangeEditListener(this);
        // SRC_IN keeps the spinner's shape and replaces its colour with the primary colour.
        frameLoading.getIndeterminateDrawable().setColorFilter(
                activity.getResources().getColor(R.color.ixdenex_primary), PorterDuff.Mode.SRC_IN
        );

        placeholderColors = new int[]{
                R.color.ixdenex_placeholder_color_1,
                R.color.ixdenex_placeholder_color_2,
                R.color.ixdenex_placeholder_color_3,
                R.color.ixdenex_placeholder_color_4,
                R.color.ixdenex_placeholder_color_5,
                R.color.ixdenex_placeholder_color_6,
                R.color.ixdenex_placeholder_color_7
        };
        // Only adapter creation is guarded; the layout manager, drag helper and buttons are
        // rebuilt on every call.
        if (clipAdapter == null) {
            clipAdapter = new ClipListAdapter(activity, placeholderColors,
                    new WeakImageLoader(new WeakReference<>(activity), com.bumptech.glide.m.a(activity)));
            clipAdapter.setListener(adapterListener);
        }

        layoutManager = new ClipListLinearLayoutManager(activity);
        selectedClipsList.setLayoutManager(layoutManager);
        selectedClipsList.setAdapter(clipAdapter);
        selectedClipsList.setExpansionFactor(2.25f);

        // The drag helper attaches to the clip list and routes drag and touch events to the
        // listener fields created at construction.
        DragHelper dragHelper = new ClipDragHelper(this, dragCallback);
        dragHelper.attachToRecyclerView(selectedClipsList);
        dragHelper.setTouchListener(touchCallback);

        int size = activity.getResources().getDimensionPixelSize(R.dimen.icon_normal);
        duplicateButton = new ActionButton(activity, size, size);
        duplicateButton.setId(R.id.action_duplicate_clip);
        duplicateButton.setImageResource(R.drawable.bg_action_duplicate_clip);
        duplicateButton.setOnActionListener(actionListener);

        deleteButton = new ActionButton(activity, size, size);
        deleteButton.setId(R.id.action_delete_clip);
        deleteButton.setImageResource(R.drawable.bg_action_delete_clip);
        deleteButton.setOnActionListener(actionListener);

        trimButton = new ActionButton(activity, size, size);
        trimButton.setId(R.id.action_trim_clip);
        trimButton.setImageResource(R.drawable.bg_action_trim_clip);
        trimButton.setOnActionListener(actionListener);
        // Trim and reset are the only buttons set not to trigger by drag-drop; duplicate and
        // delete keep ActionButton's default.
        trimButton.setTriggeredByDragDrop(false);

        resetButton = new ActionButton(activity, size, size);
        resetButton.setId(R.id.action_reset_clip);
        resetButton.setImageResource(R.drawable.bg_action_reset_clip);
        resetButton.setOnActionListener(actionListener);
        resetButton.setVisibility(View.GONE);
        resetButton.setTriggeredByDragDrop(false);


        selectedClipsList.addSelectableItem(duplicateButton);
        selectedClipsList.addSelectableItem(deleteButton);
        selectedClipsList.addSelectableItem(trimButton);
        selectedClipsList.addSelectableItem(resetButton);
        selectedClipsList.setOnActionTouchListener(new ClipActionTouchListener(this));
        selectedClipsList.setMeasureListener(new ClipListMeasureListener(this));
        selectedClipsList.setExpansionListener(new ClipListExpansionListener(this));
    }

    public void updateMaxValue() {
        // The maximum is the project duration minus all clips' durations, plus the selected clip's
        // own assigned duration if it has one. A 30000 project with 24000 used and a clip assigned
        // 5000 gives 11000.
        IxdenexClip clip = clipAdapter.getSelectedClip();
        if (clip != null) {
            long adjustedRemainingTime = editor.getProject().getDuration() - editor.getProject().getClipsDuration();
            long sourceTime = clip.hasAssignedDuration() ? (long) (adjustedRemainingTime + clip.getAssignedDuration()) : adjustedRemainingTime;

            clipRangeSlider.setMaxValue(sourceTime);
        }
    }

    @Subscribe
    public void handleShuffleEvent(ShuffleClipsEvent event) {
        // The bus's a call receives the event first. The rest runs only when a clip is selected:
        // it hides the snipper panel, restores the export icon, resets the slider and clears the
        // selection in both the editor and the adapter.
        EventBus.getDefault().a(event);
        // The cast assumes the container's first child is an ImageView.
        ImageView exportIcon = (ImageView) exportButtonContainer.getChildAt(0);
        if (clipAdapter.getSelectedPosition() >= 0) {
            clipSnipperPanel.setVisibility(View.GONE);
            exportIcon.setImageResource(R.drawable.ic_export);

            exportButtonContainer.setTag(null);

            clipRangeSlider.clearFrames();
            clipRangeSlider.setMaxValue(0);
            clipRangeSlider.setIxdenexClip(null);
            clipRangeSlider.setFrameColor(R.color.ixdenex_primary);

            // Here -1 is passed as is, not as a position minus one.
            editor.setSelectedClip(-1);
            selectedClipsList.collapse();
            clipSnipperPanel.setVisibility(View.GONE);
            clipAdapter.clearSelection();
        }
    }

    /**
     * Fills the range slider with thumbnails for one clip at a time. Photos are decoded on the
     * calling thread. Other clips go through a ThumbnailTask whose result is posted back through
     * the progress bar. Each new load first cancels the previous task if it is still pending.
     */
    static class ThumbnailLoader implements FrameLoadListener {
        String sourceKey;
        final ClipFrameRangeSlider frameSlider;
        final ProgressBar loadingIndicator;
        private final FrameLoader mediaLoader;
        private AsyncTask loadTask;


        private ThumbnailLoader(ClipFrameRangeSlider frameSlider, ProgressBar progressBar, FrameLoader mediaLoader) {
            this.frameSlider = frameSlider;
            this.loadingIndicator = progressBar;
            this.mediaLoader = mediaLoader;
        }

        private Bitmap decodeThumbnail(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size. A 4000×3000 photo with a 100 px target
            // height gives ratio 1.333, width 133 and inSampleSize 30, which the decoder rounds
            // down to 16; the sampled bitmap is then scaled to exactly 133×100.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int optimalHeight = frameSlider.getTargetThumbnailHeight();
            float ratio = (float) options.outWidth / options.outHeight;
            int optimalWidth = Math.round(ratio * optimalHeight);

            BitmapFactory.Options optConfig = new BitmapFactory.Options();
            optConfig.inSampleSize = options.outHeight / optimalHeight;

            Bitmap thumbnail = BitmapFactory.decodeFile(path, optConfig);
            // decodeFile returns null on failure rather than throwing, and null is passed on.
            if (thumbnail != null) {
                return Bitmap.createScaledBitmap(thumbnail, optimalWidth, optimalHeight, true);
            }
            return null;
        }

        public void loadThumbnail(IxdenexClip clip, IxdenexProject project) {
            // A pending task is cancelled with interruption before any new load, whether the new
            // clip is a photo or a video.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }

            String path = clip.getPath();
            loadingIndicator.setVisibility(View.VISIBLE);
            if (clip.getType() == IxdenexClip.Type.PHOTO) {
                Bitmap thumbnail = decodeThumbnail(path);
                if (thumbnail == null) {
                    // A failed decode still marks the frames ready and hides the spinner; the
                    // slider is only redrawn, with no new thumbnails.
                    frameSlider.invalidate();
                } else {
                    frameSlider.setThumbnails(thumbnail);
                }
                frameSlider.setFrameReady(true);
                loadingIndicator.setVisibility(View.GONE);
            } else {
                loadTask = new ThumbnailTask(mediaLoader,
                        clip, project, -1, frameSlider.getTargetThumbnailHeight(), this)
                        .execute(path);
            }
        }

        public void setSourceKey(String sourceKey) {
            this.sourceKey = sourceKey;
        }

        @Override
        public void onFramesLoaded(String sourceKey, String resultKey, String path) {
            // Posting through the progress bar runs the handling on the UI thread, whatever thread
            // the loader calls back on.
            loadingIndicator.post(new FramesReadyRunnable(this, sourceKey, path));
        }
    }

    /**
     * Loads frames off the UI thread and returns nothing; results arrive through the listener.
     */
    private static class ThumbnailTask extends AsyncTask<String, Void, Void> {
        final FrameLoader loader;
        final int targetWidth;
        final int targetHeight;
        final IxdenexProject project;
        final IxdenexClip clip;
        final FrameLoadListener listener;

        ThumbnailTask(FrameLoader loader, IxdenexClip clip, IxdenexProject project, int targetWidth, int targetHeight, FrameLoadListener listener) {
            this.loader = loader;
            this.clip = clip;
            this.project = project;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // A null clip or a missing path argument ends the task without loading.
            if (clip == null || strings.length <= 0) {
                return null;
            }

            // One frame per two seconds, kept between 15 and 30 frames
            float duration = (clip.getType() == IxdenexClip.Type.PHOTO) ?
                    project.getDuration() - project.getClipsDuration() : clip.getSourceDuration() / 1000.0F;
            // Photos use the project's remaining duration as is; other clips use their source
            // duration divided by 1000. A duration of 50 gives 25 frames, 10 gives 5, which is
            // clamped up to 15, and 100 gives 50, which is clamped down to 30.
            int frameTotal = Math.round(duration / 2);
            frameTotal = CompactNumberFormatter.clamp(frameTotal, 15, 30);

            // Frames are requested under the clip's id, with the first path argument as the
            // source.
            loader.loadFrames(clip.getId(), strings[0], targetWidth, targetHeight, frameTotal, listener);
            return null;
        }
    }
}
