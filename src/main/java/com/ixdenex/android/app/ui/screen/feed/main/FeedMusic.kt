package com.ixdenex.android.app.ui.screen.feed.main

import java.io.Serializable

/**
 * A null owner id also counts as user-owned; only -1 does not.
 */
data class FeedMusic(
    val id: String,
    val album: String,
    val title: String,
    val artist: String,
    val albumArtUrl: String,
    val deeplink: String,
    val userOwnerId: Int?
): Serializable {
    companion object {}

    // An owner id of -1 marks music that is not user-owned.
    fun isUserOwned() = userOwnerId == null || userOwnerId != -1;
}
