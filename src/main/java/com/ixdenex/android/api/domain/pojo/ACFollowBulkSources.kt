/*
 * Gson fills one ACFollowGroup each from the contacts, facebook and featured JSON keys.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFollowBulkSources(
    @SerializedName("contacts")
    val contacts: ACFollowGroup,

    @SerializedName("facebook")
    val facebook: ACFollowGroup,

    @SerializedName("featured")
    val featured: ACFollowGroup
)
