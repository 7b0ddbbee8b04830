package com.ixdenex.android.media.audio;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.F;
import com.google.android.exoplayer2.H;
import com.google.android.exoplayer2.d.E;
import com.google.android.exoplayer2.i;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.a_2;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.c_2;
import com.google.android.exoplayer2.upstream.f_2;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.j;
import com.google.android.exoplayer2.upstream.l;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.x;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.model.factory.CacheFactory;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.util.AudioSessionHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * An implementation of {@link AudioPlayer} that makes use of the ExoPlayer library.
 */

public class IxdenexAudioPlayer implements AudioPlayer, x.b_2 {

    private final Context context;

    private String tag = "";

    private boolean playing = false;

    private Media currentMedia;

    private F player;

    private Callback callback;

    private boolean paused;

    /**
     * Uses repeat mode 0. The player is built once per instance and reused for every call to play.
     */
    public IxdenexAudioPlayer(Context context) {
        this(context, 0);
    }

    public IxdenexAudioPlayer(Context context, int repeatMode) {
        this.context = context;
        initPlayer(repeatMode);
    }

    /**
     * If opening fails, the stack trace is printed and setup goes on. The factory below hands out
     * this one source for every request.
     */
    private void playLocalFile(Uri mediaUri) {
        DataSpec dataSpec = new DataSpec(mediaUri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.a(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        f_2.a_2 factory = new f_2.a_2() {
            @Override
            public f_2 a() {
                return fileDataSource;
            }
        };
        h videoSource = new h.a_2(factory)
                .a(fileDataSource.getUri());

        player.a(videoSource);
    }

    private void initPlayer(int repeatMode) {
        // This guard keeps the existing player and listener if this method is called again.
        if (player == null) {
            j bandwidthMeter = new j();
            a_2.a_3 videoTrackSelectionFactory =
                    new a_2.a_3(bandwidthMeter);
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            player = i.a(context, trackSelector);
            player.b(repeatMode);
            player.b(this);
        }
    }

    private void playRemoteFile(Uri mediaUri) {
        l upstreamFactory = new l(context, E.a(context, "Ixdenex"), null);
        // The cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, which is 100 MiB.
        final c_2 cacheDataSourceFactory = new c_2(CacheFactory.createCache(context, 100 * 1024 * 1024), upstreamFactory);
        h videoSource = new h.a_2(cacheDataSourceFactory)
                    .a(0)
                    .a(mediaUri);
        player.b(this);
        player.a(videoSource);
    }

    /**
     * The flag, the player and the posted event are updated together. False posts IDLE and true
     * posts PLAYING, each carrying currentMedia.
     */
    private void setPlaying(boolean playing) {
        this.playing = playing;
        player.a(playing);
        if (!this.playing) {
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.IDLE, currentMedia));
        } else {
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, currentMedia));
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(boolean b) {

    }

    @Override
    public void a(int i) {

    }

    /**
     * Only the values 1 and 3 of the second argument are acted on; any other value is ignored.
     */
    @Override
    public void a(boolean b, int i) {
        switch (i) {
            case 1:
                // rewind to the start
                player.a(0L);
                break;
            case 3:
                EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.PLAYING, currentMedia));
                break;
        }
    }

    @Override
    public void b(boolean b) {

    }

    @Override
    public void c(int i) {

    }

    /**
     * Playback errors go to the callback with currentMedia, which is null after stop. Without a
     * callback the error is dropped.
     */
    @Override
    public void a(ExoPlaybackException error) {
        if (callback != null) {
            callback.onPlaybackFailed(currentMedia);
        }
    }

    @Override
    public void a(H timeline, Object manifest, int reason) {

    }

    @Override
    public void a(TrackGroupArray trackGroup, com.google.android.exoplayer2.trackselection.i selection) {

    }

    @Override
    public void a(v value) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean play(Media media) {
        // A null media returns false and leaves the current media and the player state as they
        // were.
        if (media == null) {
            return false;
        }
        try {
            AudioSessionHelper.prepareForPlayback(context);
            // This is set before playback starts so that events and failure reports carry the new
            // media.
            currentMedia = media;
            String mediaUrl = media.previewUrl;
            if (media.source.local) {
                playLocalFile(Uri.parse(mediaUrl));
            } else {
                playRemoteFile(Uri.parse(mediaUrl));
            }
            setPlaying(true);
            // setPlaying has just posted PLAYING, so listeners receive PLAYING and then WAITING.
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.WAITING, currentMedia));
            return true;
        } catch (RuntimeException e) {
            com.crashlytics.android.a_2.v().i.a(e);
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
            setPlaying(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean resume() {
        // Returns false when there is no player or when paused is true.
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
            // setPlaying(false) already posts IDLE, so listeners receive IDLE twice. Both events
            // go out before currentMedia is cleared.
            setPlaying(false);
            EventBus.getDefault().post(new MusicPlayerEvent(MusicPlayerEvent.State.IDLE, currentMedia));
            currentMedia = null;
            return true;
        } else {
            return false;
        }
    }
}
