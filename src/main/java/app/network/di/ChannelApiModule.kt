package app.network.di

import api.endpoints.AppUpdateApi
import api.endpoints.DiscoveryApi
import api.channel.ChannelApi
import api.channel.ChannelRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.api.DiscoveryRepositoryImpl
import app.api.FeedApi
import app.feedback.api.FeedbackApi
import app.feedback.api.FeedbackApiImpl
import retrofit2.Retrofit
import app.search.SearchApi
import app.search.SearchRepository

/**
 * Channel Api Module
 *
 * Provides the channel, common, discovery and search APIs and their repositories.
 */
@Module
@InstallIn(SingletonComponent::class)
object ChannelApiModule {

    @Provides
    fun provideCommonApi(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)

    /**
     * The FeedbackApi service is exposed as AppUpdateApi. Each return type may be provided only
     * once within the component.
     */
    @Provides
    fun provideCommonRepository(retrofitApi: FeedbackApi): AppUpdateApi =
        FeedbackApiImpl(
            retrofitApi
        )

    @Provides
    fun provideChannelApi(retrofit: Retrofit): ChannelApi = retrofit.create(ChannelApi::class.java)

    /**
     * The repository is bound as api.endpoints.ChannelApi while the service above is api.channel.ChannelApi.
     * Dagger keys bindings by type, so the two must stay different types.
     */
    @Provides
    fun provideChannelRepository(retrofitApi: ChannelApi): api.endpoints.ChannelApi =
        ChannelRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideDiscoveryApi(retrofit: Retrofit): FeedApi = retrofit.create(FeedApi::class.java)

    @Provides
    fun provideDiscoveryRepository(retrofitApi: FeedApi): DiscoveryApi =
        DiscoveryRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideSearchApi(retrofit: Retrofit): SearchApi = retrofit.create(SearchApi::class.java)

    /**
     * SearchRepository is exposed only through api.endpoints.HashtagUserApi; injecting SearchApi
     * yields the raw service.
     */
    @Provides
    fun provideSearchRepository(retrofitApi: SearchApi): api.endpoints.HashtagUserApi =
        SearchRepository(
            retrofitApi
        )
}
