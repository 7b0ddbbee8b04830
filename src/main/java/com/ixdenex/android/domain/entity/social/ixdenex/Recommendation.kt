/*
 * Mutable serializable recommendation; promoted defaults to false, position to 0, and explanations
 * has no default so it must be passed.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class Recommendation(
    var contextId: String?,
    var promoted: Boolean = false,
    var position: Int = 0,
    var explanations: List<RecommenderExplanation>
) : Serializable
