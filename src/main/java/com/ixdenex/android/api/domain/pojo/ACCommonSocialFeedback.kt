/*
 * Groups four nullable, mutable text fields for social feedback, and any of them may be left
 * unset.
 */
package com.ixdenex.android.api.domain.pojo

data class ACCommonSocialFeedback(
    var reason: String? = null,
    var name: String? = null,
    var description: String? = null,
    var feedback: String? = null
)
