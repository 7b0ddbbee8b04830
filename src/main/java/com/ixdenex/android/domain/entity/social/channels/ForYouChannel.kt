/*
 * Sealed serializable base that carries a postId and a CategoryState, which defaults to DANCE.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

sealed class ForYouChannel(
    val postId: String,
    val channelState: CategoryState = CategoryState.DANCE
) : Serializable
