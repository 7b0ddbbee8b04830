/*
 * Gson holder for an "emails" string list that defaults to null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACEmailListData(
    @SerializedName("emails") var emails: List<String>? = null
)
