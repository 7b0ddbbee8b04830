/*
 * Maps categories between the API class ACIxdenexCategory and the domain IxdenexCategory in both
 * directions, singly and as lists.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.channels.IxdenexChannelMembership

/**
 * Both fields default to null, so the class also has a no-argument constructor for Gson.
 */
data class ACIxdenexChannelMembership(
    @SerializedName("name") var channelName: String? = null,
    @SerializedName("hash_id") var channelId: String? = null
) {

    /**
     * Copies both fields unchanged, so a null name or id stays null in the domain object.
     */
    fun convert(): IxdenexChannelMembership {
        return IxdenexChannelMembership(channelName, channelId)
    }

    companion object {
        fun convertFromIxdenexChannelMembership(membership: IxdenexChannelMembership): ACIxdenexChannelMembership {
            return ACIxdenexChannelMembership(channelName = membership.channelName, channelId = membership.channelId);
        }
    }
}
