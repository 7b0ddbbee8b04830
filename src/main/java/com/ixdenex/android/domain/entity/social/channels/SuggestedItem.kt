/*
 * Serializable mutable pair of a type string and an untyped payload.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class SuggestedItem(
    var type: String? = null,
    var data: Any? = null
) : Serializable
