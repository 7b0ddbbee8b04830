/*
 * Converts the profile-picture signed-URL response to the domain upload-URL type; a missing image
 * leaves both URL fields null instead of failing.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl
import com.ixdenex.android.domain.entity.social.user.UserUploadableItemUrl

fun ACProfilePicSignedUrl.convert(): UserProfilePicUploadUrl {
    return UserProfilePicUploadUrl(
        UserUploadableItemUrl(
            imageUrl?.signedUrl,
            imageUrl?.url
        )
    )
}
