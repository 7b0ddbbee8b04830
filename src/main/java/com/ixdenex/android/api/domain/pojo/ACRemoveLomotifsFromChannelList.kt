/*
 * Serializable payload listing lomotif ids under the JSON key "lomotifs_remove", defaulting to an
 * empty list.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class ACRemoveLomotifsFromChannelList(
        @SerializedName("lomotifs_remove")
        var lomotifsRemove: List<String> = ArrayList()
) : Serializable
