/*
 * Serializable profile details for a feed owner, including whether it is followed.
 */
package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

data class FeedOwner(
    val id : String,
    val name : String,
    val imageUrl : String,
    val country : String,
    val isFollowing : Boolean
): Serializable
