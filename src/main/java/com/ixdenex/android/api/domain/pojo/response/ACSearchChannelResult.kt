/*
 * Holds one channel search hit: a type string and, under the data key, the channel itself.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACUGChannel

data class ACSearchChannelResult(
    @SerializedName("type") var type: String? = null,
    @SerializedName("data") var channel: ACUGChannel? = null
)
