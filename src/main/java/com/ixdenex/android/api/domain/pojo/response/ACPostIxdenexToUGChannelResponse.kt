/*
 * Gson fills these three nullable ids from the channel-post reply, and any missing key stays null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACPostIxdenexToUGChannelResponse(
    @SerializedName("ixdenex") var ixdenexId: String?,
    @SerializedName("channel") var channelId: String?,
    @SerializedName("user_id") var userId: String?
)
