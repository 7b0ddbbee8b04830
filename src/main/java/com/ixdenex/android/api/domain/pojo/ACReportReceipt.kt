/*
 * Holds one optional id, parsed from the JSON "id" key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACReportReceipt(
    @SerializedName("id") var id: String? = null
)
