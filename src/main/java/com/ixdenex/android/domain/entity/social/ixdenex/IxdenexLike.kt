/*
 * Serializable like record in which user is required and non-null, while the other fields default
 * to null.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

data class IxdenexLike(
    var objectType: String? = null,
    var objectId: String? = null,
    var created: String? = null,
    var user: User) : Serializable
