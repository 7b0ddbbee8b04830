/*
 * Carries a social report's reason, name, description and reason text, the last read from JSON key
 * "reason_text".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACCommonSocialReport(
    var reason: String? = null,
    var name: String? = null,
    var description: String? = null,
    @SerializedName("reason_text")
    var reasonText: String?
)
