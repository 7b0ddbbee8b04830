package com.ixdenex.android.app.ui.screen.channels.main.join

import api.endpoints.ChannelApi
import com.ixdenex.android.app.data.usecase.social.channels.APIDeleteRequestCollabChannel
import com.ixdenex.android.app.data.usecase.social.channels.APIRequestCollabChannel
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipQueryUseCase
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase2
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The request-to-collaborate screen's use cases: sending a collaborator request and withdrawing it.
 */
@Module
@InstallIn(SingletonComponent::class)
object RequestToChannelBindingsModule {

    @Provides
    fun provideRequestCollab(api: ChannelApi, dispatcher: DispatcherProvider): ChannelMembershipQueryUseCase =
        APIRequestCollabChannel(api, dispatcher)

    @Provides
    fun provideDeleteRequestCollab(api: ChannelApi, dispatcher: DispatcherProvider): ChannelMembershipUseCase2 =
        APIDeleteRequestCollabChannel(api, dispatcher)
}
