package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.app.event.MediaSelectEvent;
import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.core.domain.interactor.media.MotifLoadInteractor;
import com.ixdenex.android.core.domain.interactor.media.MotifSearchInteractor;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.mvp.WeakRefViewPresenter;

/**
 * The motif screen: the motif buckets (loaded when the screen starts, kept until refreshed), the
 * clips of the bucket picked or of a keyword searched, a page at a time; a clip tapped is picked or
 * unpicked for the session and announced with a MediaSelectEvent.
 */
public class MotifPresenter extends WeakRefViewPresenter<MotifView> {

    private final MotifLoadInteractor loadInteractor;
    private final MotifSearchInteractor searchInteractor;
    private final MusicPlayerManager playerManager;
    private final EventBus eventBus;
    private MediaBucket bucket;
    /**
     * Search mode, as the older generation names the clips panel in front; the screen leaves it
     * before searching a term it was opened with.
     */
    private boolean searchMode;

    public MotifPresenter(MotifLoadInteractor loadInteractor, MotifSearchInteractor searchInteractor,
                          MusicPlayerManager playerManager, EventBus eventBus) {
        this.loadInteractor = loadInteractor;
        this.searchInteractor = searchInteractor;
        this.playerManager = playerManager;
        this.eventBus = eventBus;
    }

    /** Each start shows the buckets (loaded the first time) and the shown bucket's clips again. */
    @Override
    public void onStart() {
        loadBuckets(false, true, true);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * The buckets, from the server when forced or not loaded yet; with reloadMedia the clips of the
     * bucket shown are loaded again afterwards.
     */
    public void loadBuckets(boolean force, boolean showLoading, final boolean reloadMedia) {
        if (showLoading) getView().showListLoading();
        loadInteractor.execute(force, new MediaInteractor.BucketsCallback() {
            @Override
            public void onLoaded(List<MediaBucket> buckets) {
                getView().showBuckets(buckets);
                if (reloadMedia) loadMedia(true, false, true);
            }

            @Override
            public void onError(int errorCode) {
                getView().showBucketsError(errorCode);
            }
        });
    }

    public void selectBucket(MediaBucket bucket) {
        this.bucket = bucket;
        loadMedia(true, true, true);
    }

    public void clearSelection() {
        bucket = null;
    }

    /**
     * The selected bucket's clips: with force its first page, else the page after the last one;
     * with reset the grid shows this page alone.
     */
    public void loadMedia(boolean force, boolean showLoading, final boolean reset) {
        if (bucket == null) return;
        if (showLoading) getView().showGridLoading();
        searchInteractor.execute(bucket, force, new MediaInteractor.MediaCallback() {
            @Override
            public void onLoaded(List<Media> media, boolean hasMore) {
                getView().showMedia(media, reset, hasMore);
            }

            @Override
            public void onError(int errorCode) {
                getView().showMediaError(errorCode);
            }
        });
    }

    public void loadMoreMedia() {
        loadMedia(false, false, false);
    }

    public void selectMedia(Media media) {
        media.selected = searchInteractor.toggleSelection(media);
        eventBus.post(new MediaSelectEvent(media));
    }

    /** The screen is gone: its music preview stops. */
    @Override
    public void onDestroy() {
        playerManager.stop();
    }
}
