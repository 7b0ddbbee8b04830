package com.ixdenex.android.app.data.usecase.media

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.usecase.media.BucketMediaLoader
import com.ixdenex.android.domain.usecase.media.MediaLoader
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * A use case for loading media from an album.
 *
 * @param getFacebookMedia loads media from Facebook
 * @param getInstagramMedia loads media from Instagram
 * @param dispatcher dispatcher the loading runs on
 */
class GetAlbumMediaList(
    private val getFacebookMedia: BucketMediaLoader,
    private val getInstagramMedia: BucketMediaLoader,
    private val dispatcher: DispatcherProvider
) : MediaLoader {
    override suspend fun loadBucketMedia(bucket: MediaBucket, type: LoadListAction): Pair<List<Media>, String?> =
        withContext(dispatcher.io()) {
            // A null bucket matches neither id and ends in the else branch, yielding an empty
            // list.
            when (bucket?.id) {
                MediaBucketType.Facebook.id -> getFacebookMedia.loadBucketMedia(bucket, type)
                MediaBucketType.Instagram.id -> getInstagramMedia.loadBucketMedia(bucket, type)
                else -> when (type) {
                    // Other buckets already hold their media, so only a refresh returns it; any
                    // other action gets an empty list. The second value is always null here.
                    LoadListAction.REFRESH -> (bucket?.media ?: emptyList()) to null
                    else -> listOf<Media>() to null
                }
            }
        }
}
