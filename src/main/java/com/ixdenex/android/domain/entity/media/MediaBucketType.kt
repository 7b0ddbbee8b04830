/*
 * Fixed buckets, each carrying a stable id, a display name and a thumbnail name; MediaBucket
 * compares its id against these.
 */
package com.ixdenex.android.domain.entity.media

sealed class MediaBucketType(
    val id: String,
    val displayName: String,
    val displayThumbnailUrl: String
) {
    object Instagram : MediaBucketType("mb_instagram", "Instagram", "ic_album_instagram")

    object Facebook : MediaBucketType("mb_facebook", "Facebook", "ic_album_facebook")

    object PhotoPicker : MediaBucketType("mb_photo_picker", "label_photo_picker_bucket", "ic_photo_picker")
}
