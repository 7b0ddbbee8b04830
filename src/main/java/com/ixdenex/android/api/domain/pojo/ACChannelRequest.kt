/*
 * Maps a Gson-parsed channel request into the domain ChannelRequest through convert. Several JSON
 * keys differ from the property names, such as userinfo and user_id.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest

data class ACChannelRequest(
    @SerializedName("channel")
    var channel: ACUGChannel? = null,
    @SerializedName("userinfo")
    var user: ACUser? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created")
    var created: String? = null,
    @SerializedName("modified")
    var modified: String? = null,
    @SerializedName("user_id")
    var userId: String? = null
) {
    /**
     * Arguments are positional, so their order must match ChannelRequest's constructor. A null
     * channel or user stays null instead of failing.
     */
    fun convert(): ChannelRequest {
        return ChannelRequest(channel?.convert(),
            user?.convert(),
            status,
            created,
            modified,
            userId

        )
    }
}
