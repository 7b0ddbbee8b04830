/*
 * Mutable serializable explanation with nullable originator, type and message strings.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class RecommenderExplanation(var originator: String?, var type: String?, var message: String?) : Serializable
