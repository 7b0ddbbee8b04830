package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.audio.AudioPlayer;
import com.ixdenex.android.media.audio.IxdenexAudioPlayer;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.download.DownloadException;
import com.ixdenex.android.network.download.DownloadManager;

/**
 * The music picker's logic. Picking a song plays it (picking it again pauses or goes on);
 * confirming puts the picked song into the project, makes its preview local (the project
 * repository downloads it) and hands the project back to the screen, which saves it.
 */
public class MusicController implements AudioPlayer.Callback {

    private final IxdenexAudioPlayer player;
    private final IxdenexProject project;
    private final ProjectRepository projectRepository;
    private final MusicSelectionCallback callback;

    private Media selectedMedia;
    private boolean playing;

    /**
     * The app context and the download manager are the ones the project repository works with
     * (it downloads the picked song's preview).
     */
    public MusicController(IxdenexAudioPlayer player, AppContext appContext, IxdenexProject project,
                           ProjectRepository projectRepository, DownloadManager downloadManager,
                           MusicSelectionCallback callback) {
        this.player = player;
        this.project = project;
        this.projectRepository = projectRepository;
        this.callback = callback;
        player.setCallback(this);
    }

    /** Picks the song and plays it; null drops the pick and stops the music. */
    public void selectMedia(Media media) {
        if (media == null) {
            Media previous = selectedMedia;
            selectedMedia = null;
            if (previous != null) {
                player.stop();
                playing = false;
                callback.onMusicStopped(previous);
            }
            callback.onMusicSelected(null);
            return;
        }
        if (isSelected(media)) {
            // the same song again: pause it, or go on playing it
            if (playing) {
                player.pause();
                playing = false;
                callback.onMusicStopped(selectedMedia);
            } else {
                playing = player.resume();
                if (playing) {
                    callback.onMusicPlaying(selectedMedia);
                }
            }
            return;
        }
        selectedMedia = media;
        playing = player.play(playerMedia(media));
        callback.onMusicSelected(media);
        if (playing) {
            callback.onMusicPlaying(media);
        }
    }

    /** The user is done: the project gets the picked song (or none) and goes back to the screen. */
    public void confirmSelection() {
        final Media media = selectedMedia;
        callback.onMediaChosen(media);
        if (media == null) {
            project.setSelectedMusic(null);
            callback.onProjectUpdated(project);
            return;
        }
        player.stop();
        if (playing) {
            playing = false;
            callback.onMusicStopped(media);
        }
        callback.showProcessingDialog();
        project.setSelectedMusic(projectMusic(media));
        projectRepository.load(project, new ProjectRepository.Callback() {
            @Override
            public void onLoaded(IxdenexProject loaded) {
                callback.onProjectUpdated(loaded);
            }

            @Override
            public void onError(Throwable cause) {
                int code = cause instanceof DownloadException ? ((DownloadException) cause).getStatusCode() : -1;
                callback.onError(new MusicControllerException(String.valueOf(cause.getMessage()), cause, code, media));
            }
        });
    }

    public void saveProject() {
        try {
            projectRepository.save(project);
        } catch (IllegalStateException e) {
            callback.onError(new MusicControllerException(String.valueOf(e.getMessage()), e.getCause(), -1, selectedMedia));
            return;
        }
        callback.onProjectSaved(project);
    }

    /** The user did not go on without music: the picker stays open, the project unsaved. */
    public void cancelSave() {
    }

    public void pause() {
        if (playing) {
            player.pause();
        }
    }

    public void resume() {
        if (playing) {
            player.resume();
        }
    }

    /** Tells the pages again whether the picked song plays. */
    public void refresh() {
        if (selectedMedia != null) {
            if (playing) {
                callback.onMusicPlaying(selectedMedia);
            } else {
                callback.onMusicStopped(selectedMedia);
            }
        }
    }

    @Override
    public void onPlaybackFailed(com.ixdenex.android.app.model.pojo.Media media) {
        playing = false;
        if (selectedMedia != null) {
            callback.onMusicStopped(selectedMedia);
            callback.onError(new MusicControllerException("Playback failed", null, -1, selectedMedia));
        }
    }

    private boolean isSelected(Media media) {
        return selectedMedia != null && media.getSourceId() == selectedMedia.getSourceId()
                && media.getId() != null && media.getId().equals(selectedMedia.getId());
    }

    /** The song as the audio player takes it: its preview, a file for the device's music. */
    private static com.ixdenex.android.app.model.pojo.Media playerMedia(Media media) {
        com.ixdenex.android.app.model.pojo.Media audio = new com.ixdenex.android.app.model.pojo.Media();
        audio.id = media.getId();
        audio.name = media.getName();
        audio.author = media.getAuthor();
        audio.type = com.ixdenex.android.app.model.pojo.Media.Type.AUDIO;
        audio.dataUrl = media.getDataUrl();
        audio.previewUrl = media.getPreviewUrl() != null ? media.getPreviewUrl() : media.getDataUrl();
        audio.source = new MediaSource();
        audio.source.id = media.getSourceId();
        audio.source.local = media.getSourceId() == 0;
        return audio;
    }

    /** The song as the project keeps it; the device's music is local already. */
    private static IxdenexMusic projectMusic(Media media) {
        IxdenexMusic music = new IxdenexMusic();
        music.setId(media.getId());
        music.setTrackName(media.getName());
        music.setArtistName(media.getAuthor());
        music.setAlbumName(media.getCollection());
        music.setArtworkUrl(media.getThumbnailUrl());
        music.setDuration(media.getDuration());
        music.setPreviewUrl(media.getPreviewUrl());
        if (media.getSourceId() == 0) {
            music.setPreviewLocalUrl(media.getDataUrl());
        }
        return music;
    }
}
