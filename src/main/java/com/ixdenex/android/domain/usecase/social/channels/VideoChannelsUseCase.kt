package com.ixdenex.android.domain.usecase.social.channels

/**
 * Use case to manage video channels - add / remove
 */
interface VideoChannelsUseCase {

    /**
     * Adds and removes in one call; either list may be empty.
     */
    suspend fun updateVideoChannels(videoId: String, channelsAdd: List<String>, channelsRemove: List<String>)
}
