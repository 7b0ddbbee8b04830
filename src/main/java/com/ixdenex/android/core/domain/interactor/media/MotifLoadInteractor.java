package com.ixdenex.android.core.domain.interactor.media;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.core.data.callback.MotifLoadCallback;
import com.ixdenex.android.core.data.motif.MotifRepository;

/** Loads the motif buckets from the repository; the callback set hands them to the listener of each load. */
public class MotifLoadInteractor {

    private final MotifRepository repository;
    private MotifLoadCallback callback;

    /** The selection session is not needed for the buckets, which carry no picked state. */
    public MotifLoadInteractor(MotifRepository repository, SessionTracker contentManager) {
        this.repository = repository;
    }

    public void setCallback(MotifLoadCallback callback) {
        this.callback = callback;
    }

    /** The buckets, from the server when forced or not loaded yet. */
    public void execute(boolean force, MediaInteractor.BucketsCallback listener) {
        repository.loadBuckets(force, callback.forward(listener));
    }
}
