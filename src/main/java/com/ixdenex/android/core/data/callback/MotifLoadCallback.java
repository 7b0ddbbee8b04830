package com.ixdenex.android.core.data.callback;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;

import java.util.List;

/**
 * Hands the motif buckets a load brought on to its listener (the presenter); a new list stops the
 * music preview that was playing.
 */
public class MotifLoadCallback implements MediaInteractor.BucketsCallback {

    private final MusicPlayerManager playerManager;
    private MediaInteractor.BucketsCallback listener;

    public MotifLoadCallback(MusicPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void setListener(MediaInteractor.BucketsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(List<MediaBucket> buckets) {
        playerManager.stop();
        if (listener != null) listener.onLoaded(buckets);
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
