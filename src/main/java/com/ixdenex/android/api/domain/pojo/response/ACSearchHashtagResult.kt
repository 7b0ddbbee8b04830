/*
 * Holds one hashtag search hit: a type string and, under the data key, the hashtag itself.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACHashtag

data class ACSearchHashtagResult(
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var hashtag: ACHashtag? = null
)
