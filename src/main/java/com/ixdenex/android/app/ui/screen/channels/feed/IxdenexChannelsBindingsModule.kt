package com.ixdenex.android.app.ui.screen.channels.feed

import api.endpoints.ChannelApi
import com.ixdenex.android.app.data.usecase.social.channels.APIAddIxdenexToChannel
import com.ixdenex.android.app.data.usecase.social.channels.APIGetUserShareableChannelsWithIxdenex
import com.ixdenex.android.domain.usecase.social.channels.ChannelActionUseCase
import com.ixdenex.android.domain.usecase.social.channels.VideoChannelsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The add-to / remove-from channels screen's use cases: the user's channels for one video, and
 * updating the channels that hold it.
 */
@Module
@InstallIn(SingletonComponent::class)
object IxdenexChannelsBindingsModule {

    @Provides
    fun provideShareableChannels(api: ChannelApi): ChannelActionUseCase = APIGetUserShareableChannelsWithIxdenex(api)

    @Provides
    fun provideVideoChannels(api: ChannelApi): VideoChannelsUseCase = APIAddIxdenexToChannel(api)
}
