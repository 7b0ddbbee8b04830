package com.ixdenex.android.app.model.interactor.remote;

import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.model.data.NotificationStore;

/** Reads the notifications page the loader last kept. */
public class NotificationCacheReader {

    private final NotificationStore<NotificationResult> store;

    public NotificationCacheReader(NotificationStore<NotificationResult> store) {
        this.store = store;
    }

    /** The kept page, or null before the first load. */
    public NotificationResult read() {
        return store.get();
    }
}
