/*
 * Declares a sealed, serializable base type whose instances may carry a nullable post id.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

sealed class YouMayAlsoLikeChannel(val postId: String? = null) : Serializable
