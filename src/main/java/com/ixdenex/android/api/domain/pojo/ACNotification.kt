/*
 * Gson-mapped notification record. Properties without @SerializedName take their JSON key from the
 * property name, so the backticked `object` property reads the key "object". The booleans default
 * to false. tagSet is typed Any, so it holds whatever structure Gson builds, and the conversion
 * code inspects it.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACNotification(
    var id: String? = null,
    var timestamp: String? = null,
    var message: String? = null,
    var text: String? = null,
    var actor: String? = null,
    @SerializedName("actor_image")
    var actorImage: String? = null,
    @SerializedName("is_following")
    var following: Boolean = false,
    @SerializedName("is_verified")
    var isVerified: Boolean = false,
    var `object`: String? = null,
    @SerializedName("object_name")
    var objectName: String? = null,
    @SerializedName("image_url")
    var objectUrl: String? = null,
    var verb: String? = null,
    @SerializedName("is_read")
    var isRead: Boolean = false,
    @SerializedName("is_seen")
    var isSeen: Boolean = false,
    @SerializedName("tag_set")
    var tagSet: Any? = null
)
