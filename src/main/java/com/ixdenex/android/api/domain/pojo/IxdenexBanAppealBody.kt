package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * The property text is sent under the key "user_appeal_text".
 */
data class IxdenexBanAppealBody(@c_2("user_appeal_text") val text: String)
