/*
 * Recommendation record pairing a nullable context id with explanations, a promotion flag and a
 * position.
 */
package com.ixdenex.android.api.domain.pojo

data class ACRecommendation(
        var contextId: String?,
        var promoted: Boolean = false,
        var position: Int = 0,
        var explanations: List<ACExplanation>
)
