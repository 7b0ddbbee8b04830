/*
 * Drives the music panel of the editor option list: it shows either an add-music prompt or the
 * chosen track's artwork, names and waveform, and it launches the music picker to add or change a
 * track. The constructor binds the panel's views from the option view and finds the shared option
 * list in the activity; attachWaveTrimListener needs that binding to have run. bindMusic refreshes
 * the panel from the caller's track and waveform. The click and touch handlers, wired by the
 * matching view binding, start the picker, ask before removing music, or pause list scrolling
 * during waveform gestures.
 */
package com.ixdenex.android.view.ui.create.div;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity;
import com.ixdenex.android.media.audio.metadata.AudioWaveform;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.widget.LMScrollToggleLinearLayoutManager;
import com.ixdenex.android.view.widget.LMWaveformView;
import com.ixdenex.android.view.widget.SnipListener;

public class MusicEditorOption implements EditorOption {

    EditorCallback editorCallback;

    @BindView(R.id.image_album_art)
    ImageView musicAlbumArt;
    @BindView(R.id.label_track_name)
    TextView musicTrackLabel;
    @BindView(R.id.label_artist_name)
    TextView musicArtistLabel;

    @BindView(R.id.panel_wave_form)
    ViewGroup musicWaveformPanel;

    @BindView(R.id.wave_form)
    LMWaveformView musicWaveform;
    @BindView(R.id.wave_form_progress)
    ProgressBar musicWaveformProgress;

    @BindView(R.id.action_remove_music)
    View actionRemoveMusic;
    @BindView(R.id.label_action_music)
    TextView labelMusicAction;
    @BindView(R.id.action_add_music)
    View actionAddMusic;

    /**
     * Created once in the constructor and kept, so attachWaveTrimListener attaches this same
     * handler object to the waveform.
     */
    private SnipListener waveTrimListener;

    private BaseActivity activity;
    private BitmapLoader bitmapLoader;
    private ProjectMetadata projectMetadata;
    private String channelId;
    /**
     * Looked up in the activity, not in optionView. toggleOptionScroller casts this list's layout
     * manager to LMScrollToggleLinearLayoutManager, so any other manager here throws
     * ClassCastException on the first touch.
     */
    private RecyclerView optionList;

    public MusicEditorOption(BaseActivity activity, View optionView, EditorCallback editorCallback, ProjectMetadata projectMetadata, String channelId, BitmapLoader bitmapLoader) {

        this.waveTrimListener = new WaveTrimHandler(this);
        this.activity = activity;
        this.editorCallback = editorCallback;
        this.projectMetadata = projectMetadata;
        this.channelId = channelId;
        this.bitmapLoader = bitmapLoader;

        this.optionList = activity.findViewById(R.id.editor_opt_list);

        // Fills the @BindView fields from optionView; only the option list above is searched in
        // the activity itself.
        ButterKnife.bind(this, optionView);
    }

    /**
     * Reads musicWaveform, so it works only after the constructor's binding and before an unbind
     * nulls that field.
     */
    public void attachWaveTrimListener() {

        musicWaveform.setOnWaveTrimListener(waveTrimListener);
    }

    /**
     * A null music switches the panel to its empty state and ignores audioWaveform. A non-null
     * music shows the waveform marked from the track's start time, loads the artwork, and shows
     * the remove action only for a non-channel project with no channelId.
     */
    public void bindMusic(IxdenexMusic music, AudioWaveform audioWaveform) {

        if (music == null) {
            actionAddMusic.setVisibility(View.VISIBLE);
            musicWaveformPanel.setVisibility(View.GONE);

            // Null text clears the labels, so a previous track's names do not linger in the empty
            // state.
            musicTrackLabel.setText(null);
            musicArtistLabel.setText(null);
            musicAlbumArt.setImageResource(R.drawable.ic_no_music);

            labelMusicAction.setVisibility(View.GONE);
            actionRemoveMusic.setVisibility(View.GONE);
        }
        else {
            actionAddMusic.setVisibility(View.GONE);

            musicWaveform.setWaveFormGranularity(8);
            musicWaveform.setWaveformData(audioWaveform);
            musicWaveform.setLineFromStartTime(music.getStartTime());
            musicWaveformPanel.setVisibility(View.VISIBLE);

            musicWaveform.setVisibility(View.VISIBLE);
            musicWaveformProgress.setVisibility(View.GONE);

            // The maxWidth option takes the intrinsic width of the ic_music_thumb drawable, which
            // ties the artwork size to the thumbnail graphic.
            BitmapLoader.LoadOptions loadOptions = new BitmapLoader.LoadOptions();
            loadOptions.maxWidth = activity.getResources().getDrawable(R.drawable.ic_music_thumb).getIntrinsicWidth();
            bitmapLoader.load(music.getArtworkUrl(), new ImageViewTarget(musicAlbumArt), loadOptions);

            musicTrackLabel.setText(music.getTrackName());
            musicArtistLabel.setText(music.getArtistName());

            // Both conditions must hold. For example, a non-CHANNEL project with a null channelId
            // shows remove and its label, while the same project with any channelId, or any
            // CHANNEL project, hides both.
            if (projectMetadata.getType() != ProjectMetadata.Type.CHANNEL && channelId == null) {
                actionRemoveMusic.setVisibility(View.VISIBLE);
                labelMusicAction.setVisibility(View.VISIBLE);
            }
            else {
                actionRemoveMusic.setVisibility(View.GONE);
                labelMusicAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies the callback first, then sets the shared metadata to EDITOR before it goes into the
     * intent, so the picker receives the updated type. Because projectMetadata is a shared object,
     * later changeMusic and bindMusic calls also see the non-CHANNEL type. Request code 1 sends
     * the picker's result back to the activity's onActivityResult.
     */
    @OnClick(R.id.action_add_music)
    public void addMusic() {

        editorCallback.onAddMusicRequested();

        this.projectMetadata.setType(ProjectMetadata.Type.EDITOR);

        Intent selectMusicIntent = new Intent(this.activity, SelectMusicActivity.class);
        selectMusicIntent.putExtra("source", this.activity.getClass().getSimpleName());
        selectMusicIntent.putExtra("create_project_metadata", this.projectMetadata);
        this.activity.startActivityForResult(selectMusicIntent, 1);
    }

    /**
     * Tapping the artwork does nothing in CHANNEL projects; in any other project it logs a Change
     * Song event and then reuses addMusic.
     */
    @OnClick(R.id.image_album_art) public void changeMusic() {

        if (projectMetadata.getType() != ProjectMetadata.Type.CHANNEL) {

            Analytics.getInstance("leanplum")
                     .event("Change Song")
                     .send();

            addMusic();
        }
    }

    /**
     * Shows a confirmation dialog with an empty title and nothing more; RemoveMusicConfirmListener
     * receives the user's choice, so no music is removed in this method.
     */
    @OnClick(R.id.action_remove_music) public void removeMusic() {

        activity.showDialog(
                "",
                activity.getString(R.string.message_remove_music),
                activity.getString(R.string.label_yes),
                activity.getString(R.string.label_cancel),
                null,
                new RemoveMusicConfirmListener(this));
    }

    /**
     * Returns false for every event, so the waveform still receives the touch and can run its own
     * trimming. ACTION_UP and ACTION_CANCEL both restore scrolling, so a gesture that ends in a
     * cancel does not leave the list stuck. Move events leave the current state unchanged.
     */
    @OnTouch(R.id.wave_form) public boolean toggleOptionScroller(MotionEvent event) {

        // Disable option list scrolling while the waveform is being touched

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                ((LMScrollToggleLinearLayoutManager) this.optionList.getLayoutManager()).setScrollEnabled(false);
                optionList.setNestedScrollingEnabled(false);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                ((LMScrollToggleLinearLayoutManager) this.optionList.getLayoutManager()).setScrollEnabled(true);
                optionList.setNestedScrollingEnabled(true);

                break;
        }

        return false;
    }

}
