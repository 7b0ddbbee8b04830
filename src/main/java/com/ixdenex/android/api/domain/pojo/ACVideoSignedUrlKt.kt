/*
 * Maps a signed URL set to UserIxdenexUploadUrls, and image becomes thumbnailUrl. A missing URL
 * stays null and is not converted.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.UserIxdenexUploadUrls

fun ACVideoSignedUrl.convert(): UserIxdenexUploadUrls {
    return UserIxdenexUploadUrls(
        thumbnailUrl = imageUrl?.convert(),
        previewUrl = previewUrl?.convert(),
        videoUrl = videoUrl?.convert(),
        uuid = uuid
    )
}
