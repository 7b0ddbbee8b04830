package com.ixdenex.android.core.domain.interactor.media;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.loader.SourceLoader;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.core.data.callback.MotifSearchCallback;
import com.ixdenex.android.core.data.motif.MotifDataSource;

/**
 * The clips of a motif bucket (its category, or a search for its name) page by page, those the
 * selection session holds marked as picked; and a clip picked or unpicked in that session.
 */
public class MotifSearchInteractor {

    private final MotifDataSource dataSource;
    private final SessionTracker contentManager;
    private MotifSearchCallback callback;

    public MotifSearchInteractor(MotifDataSource dataSource, SessionTracker contentManager) {
        this.dataSource = dataSource;
        this.contentManager = contentManager;
        dataSource.setSourceLoader(new SourceLoader(contentManager));
    }

    public void setCallback(MotifSearchCallback callback) {
        this.callback = callback;
    }

    /** The bucket's first page, or with first false the page after the last one loaded. */
    public void execute(MediaBucket bucket, boolean first, MediaInteractor.MediaCallback listener) {
        dataSource.loadMedia(bucket, first, callback.forward(listener));
    }

    /** Picks the clip, or unpicks it when picked already; true when it is picked now. */
    public boolean toggleSelection(Media media) {
        return contentManager.toggle(media);
    }
}
