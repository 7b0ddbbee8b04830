/*
 * Request body that sends the appeal text under "user_appeal_text".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class IxdenexBanAppealBody(@SerializedName("user_appeal_text") val text: String)
