/*
 * Carries a community report's reason and its free-text reason, keyed "reason_text" in JSON.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACCommunityReport(
        @SerializedName("reason")
        var reason: String? = null,
        @SerializedName("reason_text")
        var reasonText: String? = null
)
