package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field defaults to null, so a no-argument constructor exists.
 */
data class ACLikes(
    @c_2("object_type")
    var objectType: String? = null,
    @c_2("object_id")
    var objectId: String? = null,
    @c_2("created")
    var created: String? = null,
    @c_2("user")
    var user: ACUser? = null
)
