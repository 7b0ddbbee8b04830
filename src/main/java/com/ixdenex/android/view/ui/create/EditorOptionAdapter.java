/*
 * Builds every option panel of the older editor up front, each on its own inflated row, and serves
 * those ready rows to a RecyclerView with one view type per position. The screen reaches each
 * panel through the public fields to push editor news into it, while the panels from div call back
 * into EditorPresenter. ClipOption, TimelineOption and TitleOption are the small panels defined
 * here: each holds views found in its row and redraws its label when it gets new values.
 */
package com.ixdenex.android.view.ui.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.div.AspectRatioEditorOption;
import com.ixdenex.android.view.ui.create.div.DurationEditorOption;
import com.ixdenex.android.view.ui.create.div.FilterEditorOption;
import com.ixdenex.android.view.ui.create.div.MusicEditorOption;
import com.ixdenex.android.view.ui.create.div.StickerEditorOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The older editor's option list: one row per option panel (clips, playback, duration, aspect ratio, title,
 * filter, sticker, music). The set is fixed, so every row is inflated and bound when the adapter
 * is made, and the screen can hand each option its data before the list is laid out.
 */
public class EditorOptionAdapter extends RecyclerView.Adapter<EditorOptionAdapter.OptionHolder> {

    /**
     * Public so the screen can update each panel directly; every field is set once, in the
     * constructor.
     */
    public final ClipOption clipOption;
    public final TimelineOption timelineOption;
    public final DurationEditorOption durationOption;
    public final AspectRatioEditorOption aspectRatioOption;
    public final TitleOption titleOption;
    public final FilterEditorOption filterOption;
    public final StickerEditorOption stickerOption;
    public final MusicEditorOption musicOption;

    /**
     * Rows in the order they were made, which is also their list position and their view type.
     */
    private final List<View> rows = new ArrayList<>();

    public EditorOptionAdapter(BaseActivity activity, EditorPresenter presenter, ProjectMetadata metadata,
                               List<IxdenexClip> clipProvider, BitmapLoader imageLoader) {
        // The order of construction fixes the row order: clips 0, timeline 1, duration 2, aspect
        // ratio 3, title 4, filter 5, sticker 6, music 7.
        clipOption = new ClipOption(row(activity, R.layout.view_create_option_clips), clipProvider);
        timelineOption = new TimelineOption(row(activity, R.layout.view_create_option_timeline));
        durationOption = new DurationEditorOption(activity, row(activity, R.layout.view_create_option_duration), presenter);
        // The duration, filter, sticker and music panels each get a set-up call right after they
        // are made, before the list can show them.
        durationOption.setupSlider();
        aspectRatioOption = new AspectRatioEditorOption(activity, row(activity, R.layout.view_create_option_aspect_ratio), presenter);
        titleOption = new TitleOption(row(activity, R.layout.view_create_option_title));
        filterOption = new FilterEditorOption(activity, row(activity, R.layout.view_create_option_filter), presenter);
        filterOption.setupList();
        stickerOption = new StickerEditorOption(activity, row(activity, R.layout.view_create_option_sticker), presenter);
        stickerOption.initStickerList();
        musicOption = new MusicEditorOption(activity, row(activity, R.layout.view_create_option_music), presenter, metadata,
                metadata.getChannelSlug(), imageLoader);
        musicOption.attachWaveTrimListener();
    }

    private View row(BaseActivity activity, int layout) {
        // Inflated before the list has its layout manager: the row's size comes from a plain parent.
        View view = LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
        // Adding the row here is what makes it appear, because getItemCount and onCreateViewHolder
        // read only this list.
        rows.add(view);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the row index, and
        // RecyclerView never gives one panel's row to another position.
        return position;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns the prebuilt row instead of inflating a new one.
        return new OptionHolder(rows.get(viewType));
    }

    /**
     * There is nothing to bind, because the panels fill their own rows.
     */
    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static final class OptionHolder extends RecyclerView.ViewHolder {
        OptionHolder(View itemView) {
            super(itemView);
        }
    }

    /** The project's clips: how many, and the one the editor selected. */
    public static final class ClipOption {
        private final TextView countLabel;
        private final List<IxdenexClip> clipProvider;
        private List<IxdenexClip> clips;
        private IxdenexClip selectedClip;

        ClipOption(View row, List<IxdenexClip> clipProvider) {
            this.countLabel = row.findViewById(R.id.label_clip_count);
            this.clipProvider = clipProvider;
            // Starts on the provider's list. setClips may swap in another list, and release
            // switches back.
            this.clips = clipProvider;
            refresh();
        }

        public void setClips(List<IxdenexClip> clips) {
            this.clips = clips;
            refresh();
        }

        public void refresh() {
            // A null list counts as zero clips. The plural resource gets the count twice: once to
            // choose the form and once to fill it in.
            int count = clips == null ? 0 : clips.size();
            countLabel.setText(countLabel.getResources().getQuantityString(R.plurals.create_option_clip_count, count, count));
        }

        public void selectClip(IxdenexClip clip) {
            selectedClip = clip;
        }

        /** The preview's position and scale, kept for the selected clip. */
        public void applyTransform(float[] transform) {
            // With no clip selected, the transform is dropped.
            if (selectedClip != null) {
                selectedClip.setMatrix(transform);
            }
        }

        /**
         * Clears the selection and goes back to the provider's clips, without redrawing the label.
         */
        public void release() {
            selectedClip = null;
            clips = clipProvider;
        }
    }

    /** Playback position over the project's length, in seconds. */
    public static final class TimelineOption {
        private final TextView positionLabel;
        private int positionSeconds;
        private long durationSeconds;

        TimelineOption(View row) {
            this.positionLabel = row.findViewById(R.id.label_timeline_position);
            show();
        }

        public void setPosition(int seconds) {
            positionSeconds = seconds;
            show();
        }

        /** The project's length in milliseconds. */
        public void setDuration(long durationMs) {
            // Integer division truncates, so 65900 ms shows as 65 seconds.
            durationSeconds = durationMs / 1000;
            show();
        }

        private void show() {
            // The label always shows both values. Setting either one redraws it with the other's
            // last value, which is 0 until it is set.
            positionLabel.setText(positionLabel.getResources().getString(R.string.create_option_timeline, positionSeconds, durationSeconds));
        }
    }

    /** The video's title: shown or not, and its text. */
    public static final class TitleOption {
        private final CompoundButton enabledToggle;
        private final TextView titleLabel;

        TitleOption(View row) {
            this.enabledToggle = row.findViewById(R.id.toggle_title_enabled);
            this.titleLabel = row.findViewById(R.id.label_title_text);
        }

        public void setTitleEnabled(boolean enabled) {
            // The label's enabled state follows the toggle.
            enabledToggle.setChecked(enabled);
            titleLabel.setEnabled(enabled);
        }

        public void setTitle(String title, String subtitle, int fontSize, IxdenexProject.Align align) {
            // Only the title text reaches the row; the subtitle, size and alignment are not shown
            // here.
            titleLabel.setText(title);
        }

        public void clearFocus() {
            titleLabel.clearFocus();
        }
    }
}
