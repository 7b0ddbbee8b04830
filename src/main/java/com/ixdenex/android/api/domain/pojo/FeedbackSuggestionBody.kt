package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Sends the text under the JSON key "feedback".
 */
data class FeedbackSuggestionBody(@c_2("feedback") val feedback: String)
