/*
 * Titled ForYouChannel with the fixed postId HEADER; its state is passed up as channelState.
 */
package com.ixdenex.android.domain.entity.social.channels

data class Header(
    val title: String,
    val state: CategoryState = CategoryState.DANCE
) : ForYouChannel("HEADER", state)
