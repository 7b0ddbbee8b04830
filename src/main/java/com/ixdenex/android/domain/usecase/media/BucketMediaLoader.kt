/*
 * Declares how media in one MediaBucket is loaded for a given LoadListAction, returning the items
 * paired with an optional string.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket

interface BucketMediaLoader {
    suspend fun loadBucketMedia(bucket: MediaBucket, type: LoadListAction): Pair<List<Media>, String?>
}
