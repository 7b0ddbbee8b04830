/*
 * Request body that Gson writes as a single "feedback" field.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class FeedbackSuggestionBody(@SerializedName("feedback") val feedback: String)
