package com.ixdenex.android.app.ui.screen.channels.main.pin

import api.endpoints.ChannelApi
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelLomotifs
import com.ixdenex.android.app.data.usecase.social.channels.APIGetChannelPinnedIxdenex
import com.ixdenex.android.app.data.usecase.social.channels.APIPinLomotifsToChannel
import com.ixdenex.android.app.data.usecase.social.channels.APIRemoveLomotifsFromChannel
import com.ixdenex.android.app.ui.screen.channels.main.lomotifs.ChannelIxdenexMapper
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexUseCase
import com.ixdenex.android.domain.usecase.social.channels.PinLomotifsUseCase
import com.ixdenex.android.domain.usecase.social.channels.RemoveChannelLomotifsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The channel owner's pin and remove screens: the channel's videos (with their pin state), pinning
 * and removing. The paging use cases are unscoped, so each view model gets its own pager source.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChannelLomotifsEditBindingsModule {

    @Provides
    fun providePinnedLomotifs(api: ChannelApi, dispatcher: DispatcherProvider): ChannelIxdenexUseCase =
        APIGetChannelPinnedIxdenex(api, ChannelIxdenexMapper(), dispatcher)

    @Provides
    fun providePinLomotifs(api: ChannelApi): PinLomotifsUseCase = APIPinLomotifsToChannel(api)

    @Provides
    fun provideChannelLomotifs(api: ChannelApi, dispatcher: DispatcherProvider): ChannelIxdenexInfoUseCase =
        APIGetChannelLomotifs(api, dispatcher)

    @Provides
    fun provideRemoveLomotifs(api: ChannelApi): RemoveChannelLomotifsUseCase = APIRemoveLomotifsFromChannel(api)
}
