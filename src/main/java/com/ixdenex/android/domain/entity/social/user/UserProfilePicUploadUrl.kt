package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

/**
 * Unlike the ixdenex upload urls, url is required, though its own fields may be null.
 */
data class UserProfilePicUploadUrl(
    var url: UserUploadableItemUrl
) : Serializable
