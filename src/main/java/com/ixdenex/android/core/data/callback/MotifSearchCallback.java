package com.ixdenex.android.core.data.callback;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;

import java.util.List;

/**
 * Hands a page of motif clips (a bucket's or a keyword's) on to its listener (the presenter); new
 * results stop the music preview that was playing.
 */
public class MotifSearchCallback implements MediaInteractor.MediaCallback {

    private final MusicPlayerManager playerManager;
    private MediaInteractor.MediaCallback listener;

    public MotifSearchCallback(MusicPlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void setListener(MediaInteractor.MediaCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded(List<Media> media, boolean hasMore) {
        playerManager.stop();
        if (listener != null) listener.onLoaded(media, hasMore);
    }

    @Override
    public void onError(int errorCode) {
        if (listener != null) listener.onError(errorCode);
    }
}
