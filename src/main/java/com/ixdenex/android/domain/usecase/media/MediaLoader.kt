/*
 * Combines a general media load with a per-bucket load, and only the bucket load has to be
 * implemented.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket

interface MediaLoader {
    /**
     * The default returns an empty list and a null string, so implementers that only serve buckets
     * can skip this method.
     */
    suspend fun loadMedia(): Pair<List<Media>, String?> {
        return Pair(listOf(), null)
    }

    suspend fun loadBucketMedia(bucket: MediaBucket, type: LoadListAction): Pair<List<Media>, String?>
}
