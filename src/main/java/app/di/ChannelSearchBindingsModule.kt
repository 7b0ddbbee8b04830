package app.di

import api.endpoints.ChannelApi
import com.ixdenex.android.app.data.usecase.social.channels.APISearchChannels
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The channel search of the channels tab (TopChannelSearchViewModel, MyChannelSearchViewModel).
 * Unscoped: each view model gets its own APISearchChannels, with its own paging cursor.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChannelSearchBindingsModule {

    @Provides
    fun provideSearchChannels(api: ChannelApi, dispatcher: DispatcherProvider): SearchChannels =
        APISearchChannels(api, dispatcher)
}
