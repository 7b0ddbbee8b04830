package com.ixdenex.android.core.data.callback;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;

import java.util.List;

/** Hands the motif buckets of a load on to its listener (the presenter); a new list stops the music preview playing. */
public class MotifLoadCallback {

    private final MusicPlayerManager playerManager;

    public MotifLoadCallback(MusicPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /** The callback of one load, answering the listener. */
    public MediaInteractor.BucketsCallback forward(final MediaInteractor.BucketsCallback listener) {
        return new MediaInteractor.BucketsCallback() {
            @Override
            public void onLoaded(List<MediaBucket> buckets) {
                playerManager.stop();
                listener.onLoaded(buckets);
            }

            @Override
            public void onError(int errorCode) {
                listener.onError(errorCode);
            }
        };
    }
}
