/*
 * Keeps the motif bucket list in memory after the first successful load and answers later calls
 * from it, unless force is true. A forced or first load goes to MotifDataSource and replaces the
 * cached list only on success. Errors pass straight through and keep any earlier list.
 */
package com.ixdenex.android.core.data.motif;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.pojo.MediaBucket;

import java.util.List;

/** The motif buckets: kept once loaded from the data source, loaded again when forced. */
public class MotifRepository {

    private final MotifDataSource dataSource;
    private List<MediaBucket> buckets;

    public MotifRepository(MotifDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void loadBuckets(boolean force, final MediaInteractor.BucketsCallback callback) {
        // Only null means not loaded, so an empty list once loaded is also served from memory,
        // inside this call.
        if (!force && buckets != null) {
            callback.onLoaded(buckets);
            return;
        }
        dataSource.loadBuckets(new MediaInteractor.BucketsCallback() {
            @Override
            public void onLoaded(List<MediaBucket> loaded) {
                // The cache is replaced before the caller hears, so a loadBuckets made from within
                // the callback already sees the new list.
                buckets = loaded;
                callback.onLoaded(loaded);
            }

            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }
        });
    }
}
