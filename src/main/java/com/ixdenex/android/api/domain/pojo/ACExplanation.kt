/*
 * Mutable holder for a nullable originator, type and message string.
 */
package com.ixdenex.android.api.domain.pojo

data class ACExplanation(
    var originator: String?,
    var type: String?,
    var message : String?
)
