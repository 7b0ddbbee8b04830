package com.ixdenex.android.app.data.usecase.social.channels

import api.endpoints.DiscoveryApi
import app.coroutines.AppDispatcherProvider
import com.ixdenex.android.domain.entity.social.channels.Hashtag

/**
 * A user's favourite hashtags for the older list screens (the following list shows them above its
 * rows): the same request as the current lists' APIGetLatestFavoriteHashtags.
 */
class ChannelUseCase(private val api: DiscoveryApi) {

    suspend fun getUserHashtags(username: String): List<Hashtag> =
        APIGetLatestFavoriteHashtags(api, AppDispatcherProvider).getUserHashtags(username)
}
