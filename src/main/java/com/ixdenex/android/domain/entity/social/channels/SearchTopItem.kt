/*
 * Scored search result pairing a type string with an untyped payload.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class SearchTopItem(
    var score: Int = 0,
    var type: String? = null,
    var data: Any? = null
) : Serializable
