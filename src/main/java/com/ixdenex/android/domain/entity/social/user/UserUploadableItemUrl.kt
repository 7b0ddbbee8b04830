/*
 * Holds a nullable upload URL and access URL, and is open for subclassing.
 */
package com.ixdenex.android.domain.entity.social.user

import java.io.Serializable

open class UserUploadableItemUrl(
    var uploadUrl: String?,
    var accessUrl: String?
) : Serializable
