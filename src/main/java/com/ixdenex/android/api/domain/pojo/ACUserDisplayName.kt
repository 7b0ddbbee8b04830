/*
 * Gson body holding a single display name under key "name".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserDisplayName (

        @SerializedName("name")
        var name: String? = null
)
