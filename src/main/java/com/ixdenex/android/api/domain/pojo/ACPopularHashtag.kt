/*
 * Gson-mapped holder for one popular hashtag; all fields have defaults, so a JSON key that is
 * absent leaves null, or false for the favorite flag.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACPopularHashtag(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("background_image")
    var backgroundImage: String? = null,
    @SerializedName("subject")
    var subject: String? = null,
    @SerializedName("is_favorite")
    var isFavorite: Boolean = false
)
