/*
 * Loads the device's songs through MediaStoreRepository on the given executor and records in
 * loaded whether a load has succeeded, so onStart loads only until one does. selectMusic starts
 * the player with playerEventQueue as its event sink. The listener set in the constructor forwards
 * each event's state to the view, and onDestroy removes that listener. onPause stops playback.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local;

import com.ixdenex.android.app.data.event.MusicEvent;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.core.data.bus.queue.MusicPlayerEventQueue;
import com.ixdenex.android.core.data.source.event.MusicEventSource;
import com.ixdenex.android.core.data.source.media.MediaStoreDataSource;
import com.ixdenex.android.core.data.source.media.MediaStoreRepository;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;
import com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor;

import java.util.List;

import app.mvp.WeakRefViewPresenter;

/**
 * The device's music for the older local-music screen: loads it from the media store when the
 * screen first starts and on refresh, plays a picked song's preview (its states go to the view) and
 * announces the pick.
 */
public class LocalMusicPresenter extends WeakRefViewPresenter<LocalMusicView> {

    private final MusicPlayerManager playerManager;
    private final MediaStoreRepository mediaRepository;
    private final MusicEventSource<MusicEvent> musicSource;
    private final MusicPlayerEventQueue<MusicPlayerEvent> playerEventQueue;
    private final MusicUseCaseExecutor executor;
    /**
     * Set only by a successful load; a load error leaves it false, so the next onStart tries
     * again.
     */
    private boolean loaded;

    public LocalMusicPresenter(MusicPlayerManager playerManager, MediaStoreRepository mediaRepository,
                               MusicEventSource<MusicEvent> musicSource,
                               MusicPlayerEventQueue<MusicPlayerEvent> playerEventQueue, Navigator navigator,
                               MusicUseCaseExecutor executor) {
        this.playerManager = playerManager;
        this.mediaRepository = mediaRepository;
        this.musicSource = musicSource;
        this.playerEventQueue = playerEventQueue;
        this.executor = executor;
        // The listener calls getView() when each event arrives, so events go to whichever view is
        // attached at that moment.
        playerEventQueue.setListener(new MusicPlayerEventQueue.Listener<MusicPlayerEvent>() {
            @Override
            public void onEvent(MusicPlayerEvent event) {
                getView().onPlayerStateChanged(event.getState());
            }
        });
    }

    @Override
    public void onStart() {
        if (!loaded) {
            refresh();
        }
    }

    public void refresh() {
        // The loading state shows before the request starts; the callbacks below then pass on
        // either the songs or the error code.
        getView().showLoading();
        mediaRepository.getMusic(executor, new MediaStoreDataSource.Callback() {
            @Override
            public void onMusicLoaded(List<? extends Media> music) {
                loaded = true;
                getView().onMusicLoaded(music);
            }

            @Override
            public void onLoadError(int resultCode) {
                getView().onLoadError(resultCode);
            }
        });
    }

    /** Plays the song's preview (a second tap on it stops it) and announces the pick. */
    public void selectMusic(Media media) {
        // Playback starts before the pick is emitted, and both use the same media.
        playerManager.play(media, playerEventQueue);
        musicSource.emit(new MusicEvent(media));
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any playing preview.
        playerManager.stop();
    }

    @Override
    public void onDestroy() {
        // Unhooks the forwarding listener, so later player events no longer reach the view.
        playerEventQueue.setListener(null);
    }
}
