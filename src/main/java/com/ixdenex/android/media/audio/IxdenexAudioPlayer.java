/*
 * Plays audio through an ExoPlayer and reports its state as MusicPlayerEvent posts on the default
 * EventBus. play stores the media and picks a file source or a cached remote source by the media's
 * local flag, then prepares the player. It then starts playback through setPlaying, which keeps
 * the playing flag, the player's play-when-ready and the posted state in step. The class also
 * listens to its own player: state 1 rewinds to the start, state 3 while meant to play re-posts
 * PLAYING, and errors go to the optional Callback with the current media.
 */
package com.ixdenex.android.media.audio;

import android.content.Context;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.model.pojo.Media;

import videoplayer.VideoPlayerFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * An implementation of {@link AudioPlayer} that makes use of the ExoPlayer library.
 */

public class IxdenexAudioPlayer implements AudioPlayer, Player.Listener {

    private final Context context;

    private String tag = "";

    private boolean playing = false;

    /**
     * Set by each play call and cleared by stop. It is handed to the callback on player errors, so
     * that callback can receive null after stop.
     */
    private Media currentMedia;

    private ExoPlayer player;

    private Callback callback;

    private boolean paused;

    public IxdenexAudioPlayer(Context context) {
        this(context, 0);
    }

    public IxdenexAudioPlayer(Context context, int repeatMode) {
        this.context = context;
        initPlayer(repeatMode);
    }

    /**
     * If opening fails, the stack trace is printed and the error is rethrown. The factory below
     * hands out this one source for every request.
     */
    private void playLocalFile(Uri mediaUri) {
        DataSpec dataSpec = new DataSpec(mediaUri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            // Opening resolves the URI that the file source reports, and that URI becomes the
            // media item's URI. An open failure is rethrown as RuntimeException, which play
            // catches.
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        Uri openedUri = fileDataSource.getUri();
        try {
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(openedUri));

        // setMediaSource replaces any previous item and prepare starts loading. Sound begins only
        // once setPlaying(true) sets play-when-ready.
        player.setMediaSource(videoSource);
        player.prepare();
    }

    private void initPlayer(int repeatMode) {
        // Guards against building a second player. The constructor is the only caller, so the
        // player is created once per instance.
        if (player == null) {
            // The player takes the audio focus for its playback.
            player = VideoPlayerFactory.INSTANCE.createPlayer(context, repeatMode, true, false);
            // Registered at creation, so this object receives state changes and errors from the
            // first playback on.
            player.addListener(this);
        }
    }

    private void playRemoteFile(Uri mediaUri) {
        // Streams through the app's shared media cache.
        final DataSource.Factory cacheDataSourceFactory = VideoPlayerFactory.INSTANCE.createCacheDataSourceFactory(context.getApplicationContext());
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri));
        player.addListener(this);
        player.setMediaSource(videoSource);
        player.prepare();
    }

    /**
     * The flag, the player and the posted event are updated together. False posts IDLE and true
     * posts PLAYING. (The event keeps no media: its media is a constructor parameter only, of the
     * current Media type, so none is passed.)
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        player.setPlayWhenReady(playing);
        if (!this.playing) {
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.IDLE, null));
        } else {
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, null));
        }
    }

    @Override
    public void onIsLoadingChanged(boolean b) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        switch (i) {
            case 1:
                // rewind to the start
                player.seekTo(0L);
                break;
            case 3:
                // b is play-when-ready, so PLAYING is posted only when the player is both ready
                // and meant to play, not when it is paused in the ready state.
                if (b) {
                    EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, null));
                }
                break;
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Without a callback the error is dropped.
        if (callback != null) {
            callback.onPlaybackFailed(currentMedia);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters value) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean play(Media media) {
        if (media == null) {
            return false;
        }
        try {
            currentMedia = media;
            String mediaUrl = media.previewUrl;
            // local media URLs are opened as files and everything else is streamed through the
            // cache.
            if (media.source.local) {
                playLocalFile(Uri.parse(mediaUrl));
            } else {
                playRemoteFile(Uri.parse(mediaUrl));
            }
            // setPlaying posts PLAYING first and WAITING is posted after it, so listeners see
            // WAITING last for a successful play call.
            setPlaying(true);
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.WAITING, null));
            return true;
        } catch (RuntimeException e) {
            Crashlytics.getInstance().core.logException(e);
            if (callback != null) {
                callback.onPlaybackFailed(media);
            }
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean pause() {
        if (player != null) {
            // Pausing only clears play-when-ready and posts IDLE. The prepared source stays in
            // place, so resume continues from the same position.
            setPlaying(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean resume() {
        if (player != null && !paused) {
            setPlaying(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stop() {
        if (player != null) {
            // Listeners receive IDLE twice, once from setPlaying and once from the next line. The
            // player keeps its media source; only currentMedia is cleared.
            setPlaying(false);
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.IDLE, null));
            currentMedia = null;
            return true;
        } else {
            return false;
        }
    }
}
