/*
 * ForYouChannel entry holding a title, a category and a joined flag; its _postId is passed to the
 * base as postId.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ForYouChannelData(
    val _postId: String,
    val title: String,
    val category: String,
    val isJoined: Boolean,
    val state: CategoryState = CategoryState.DANCE
) : ForYouChannel(_postId)
