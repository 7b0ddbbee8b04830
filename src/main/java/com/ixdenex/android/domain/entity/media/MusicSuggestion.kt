/*
 * Holds a mutable keyword and score pair, both nullable, as one serializable object.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class MusicSuggestion(
    var keyword: String? = null,
    var score: String? = null
) : Serializable
