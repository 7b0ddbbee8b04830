/*
 * Gson model of a like: the liked object's type and id, its creation time and the liking user, all
 * nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACLikes(
    @SerializedName("object_type")
    var objectType: String? = null,
    @SerializedName("object_id")
    var objectId: String? = null,
    @SerializedName("created")
    var created: String? = null,
    @SerializedName("user")
    var user: ACUser? = null
)
