package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.media.Media;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.view.ui.ControllerException;

/**
 * What the music picker's controller tells its screen: the song picked and its playback, the
 * project once the picked song is in it and once it is saved, and failures.
 */
public interface MusicSelectionCallback {

    void onMusicSelected(Media media);

    void onMusicPlaying(Media audio);

    void onMusicStopped(Media audio);

    /** The user confirmed the picker with this song (null: none). */
    void onMediaChosen(Media media);

    /** The project holds the picked song (its music is null when none was picked). */
    void onProjectUpdated(IxdenexProject project);

    void onProjectSaved(IxdenexProject project);

    void onError(ControllerException e);

    void showProcessingDialog();
}
