package com.ixdenex.android.core.data.source.media;

import java.util.concurrent.Executor;

/**
 * The device's music, as the older local-music screen reads it.
 */
public class MediaStoreRepository {

    private final MediaStoreDataSource dataSource;

    public MediaStoreRepository(MediaStoreDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void getMusic(Executor executor, MediaStoreDataSource.Callback callback) {
        dataSource.loadMusic(executor, callback);
    }
}
