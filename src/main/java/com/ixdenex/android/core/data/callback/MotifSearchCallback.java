package com.ixdenex.android.core.data.callback;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;

import java.util.List;

/**
 * Hands a page of motif clips (a bucket's or a keyword's) on to the listener of its load (the
 * presenter); new results stop the music preview playing.
 */
public class MotifSearchCallback {

    private final MusicPlayerManager playerManager;

    public MotifSearchCallback(MusicPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /** The callback of one load, answering the listener. */
    public MediaInteractor.MediaCallback forward(final MediaInteractor.MediaCallback listener) {
        return new MediaInteractor.MediaCallback() {
            @Override
            public void onLoaded(List<Media> media, boolean hasMore) {
                playerManager.stop();
                listener.onLoaded(media, hasMore);
            }

            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        };
    }
}
