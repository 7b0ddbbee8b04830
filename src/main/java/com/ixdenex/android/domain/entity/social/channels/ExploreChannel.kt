/*
 * Sealed serializable base for explore items, each identified by a postId.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

sealed class ExploreChannel(val postId: String) : Serializable
