/*
 * Bundles nullable URL pairs for thumbnail, preview and video uploads, plus an optional uuid.
 */
package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

data class UserIxdenexUploadUrls(
    var thumbnailUrl: UserUploadableItemUrl? = null,
    var previewUrl: UserUploadableItemUrl? = null,
    var videoUrl: UserUploadableItemUrl? = null,
    var uuid: String? = null
) : Serializable
