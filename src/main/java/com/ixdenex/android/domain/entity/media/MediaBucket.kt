/*
 * Media album whose id, checked against the MediaBucketType ids, decides the camera and picker
 * flags.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MediaBucket(
    var id: String? = null,
    var displayName: String? = null,
    var displayThumbnailUrl: String? = null,
    var slug: String? = null,
    var media: ArrayList<Media> = arrayListOf(),
    var localPath: String? = null
) : Serializable {

    /**
     * True for a null id; false for the three fixed ids or any id containing the picker id.
     */
    val shouldShowCamera: Boolean
        get() = id != MediaBucketType.Instagram.id
                && id != MediaBucketType.Facebook.id
                && id != MediaBucketType.PhotoPicker.id
                && !shouldShowPhotoPicker

    /**
     * Substring test; a null id gives false.
     */
    val shouldShowPhotoPicker: Boolean
        get() = id?.contains(MediaBucketType.PhotoPicker.id) ?: false


}
