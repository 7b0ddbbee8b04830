/*
 * Builds media buckets of a given source with an empty, modifiable media list; the callers fill in
 * id, name and thumbnail themselves.
 */
package com.ixdenex.android.app.model.factory;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.app.model.pojo.MediaBucket;

import java.util.ArrayList;

/** A new, empty bucket of a media source. */
public final class BucketFactory {

    private BucketFactory() {
    }

    /**
     * Each call gives a new bucket and a new ArrayList, so buckets never share their media list.
     */
    public static MediaBucket create(MediaSource source) {
        MediaBucket bucket = new MediaBucket();
        bucket.source = source;
        bucket.media = new ArrayList<>();
        return bucket;
    }
}
