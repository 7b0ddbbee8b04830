/*
 * Drives a MotifView with two lists: the motif buckets, and the media of the bucket last passed to
 * selectBucket. Bucket and media loads go through the MediaInteractor, and each callback re-checks
 * the view because it may have been detached meanwhile. Selecting a medium toggles it in the
 * SessionTracker, stores the result on the medium and posts a MediaSelectEvent whether or not a
 * view is attached.
 */
package com.ixdenex.android.app.presenter;

import com.ixdenex.android.app.event.MediaSelectEvent;
import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.app.view.LifecycleComponent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The motifs page: the list of motif buckets, and the clips of the bucket picked (or searched);
 * a clip tapped is picked or unpicked for the session and announced with a MediaSelectEvent.
 */
public class MotifPresenter implements LifecycleComponent {

    public interface MotifView {
        void showBuckets(List<MediaBucket> buckets);

        void showListLoading();

        void showListError(int errorCode);

        void showMedia(List<Media> media, boolean reset, boolean hasMore);

        void showGridLoading();

        void showGridError(int errorCode);
    }

    private final MediaInteractor interactor;
    private final SessionTracker sessionTracker;
    private final EventBus eventBus;
    private MotifView view;
    /**
     * The bucket whose media the grid shows. It is null until selectBucket is called, and media
     * loads are ignored while it is null.
     */
    private MediaBucket bucket;

    public MotifPresenter(MediaInteractor interactor, SessionTracker sessionTracker, EventBus eventBus) {
        this.interactor = interactor;
        this.sessionTracker = sessionTracker;
        this.eventBus = eventBus;
    }

    public void setView(MotifView view) {
        this.view = view;
        if (view != null) refreshBuckets();
    }

    public void refreshBuckets() {
        if (view != null) view.showListLoading();
        interactor.loadBuckets(new MediaInteractor.BucketsCallback() {
            @Override
            public void onLoaded(List<MediaBucket> buckets) {
                if (view != null) view.showBuckets(buckets);
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) view.showListError(errorCode);
            }
        });
    }

    public void selectBucket(MediaBucket bucket) {
        this.bucket = bucket;
        // Choosing a bucket always reloads from the first page, so the grid is replaced rather
        // than extended.
        refreshMedia();
    }

    public void refreshMedia() {
        loadMedia(true);
    }

    public void loadMoreMedia() {
        loadMedia(false);
    }

    private void loadMedia(final boolean first) {
        if (bucket == null) return;
        // The grid's loading state is shown only for a first page; loading more keeps the current
        // grid visible.
        if (view != null && first) view.showGridLoading();
        // first is passed to the interactor and, as reset, to the view: refreshMedia replaces the
        // grid and loadMoreMedia appends to it.
        interactor.loadMedia(bucket, first, new MediaInteractor.MediaCallback() {
            @Override
            public void onLoaded(List<Media> media, boolean hasMore) {
                if (view != null) view.showMedia(media, first, hasMore);
            }

            @Override
            public void onError(int errorCode) {
                if (view != null) view.showGridError(errorCode);
            }
        });
    }

    public void selectMedia(Media media) {
        // The tracker's return value becomes the medium's selected flag, so tapping twice selects
        // and then unselects it.
        media.selected = sessionTracker.toggle(media);
        eventBus.post(new MediaSelectEvent(media));
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
