/*
 * Hilt module in the singleton component that binds the three discovery use-case interfaces to
 * API-backed implementations, each built on the injected DiscoveryApi. The providers carry no
 * scope annotation, so each injection point gets a new instance.
 */
package com.ixdenex.android.app.ui.screen.discovery

import api.endpoints.DiscoveryApi
import com.ixdenex.android.app.data.usecase.social.channels.APIGetDiscoveryBanners
import com.ixdenex.android.app.data.usecase.social.channels.APIGetDiscoveryByCategory
import com.ixdenex.android.app.data.usecase.social.channels.APIGetDiscoveryFeaturedItems
import com.ixdenex.android.domain.usecase.social.channels.ChannelBannerFetcher
import com.ixdenex.android.domain.usecase.social.channels.DiscoveryCategoriesUseCase
import com.ixdenex.android.domain.usecase.social.channels.GetDiscoveryByCategory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The discovery tab's use cases (DiscoveryViewModel): the category grid pages, the banners and
 * the featured row, all from the discovery endpoints.
 */
@Module
@InstallIn(SingletonComponent::class)
object DiscoveryBindingsModule {

    @Provides
    fun provideDiscoveryByCategory(api: DiscoveryApi): GetDiscoveryByCategory = APIGetDiscoveryByCategory(api)

    @Provides
    fun provideDiscoveryBanners(api: DiscoveryApi): ChannelBannerFetcher = APIGetDiscoveryBanners(api)

    /**
     * Only the featured-items source also takes the DispatcherProvider, so the other two leave
     * thread choice to their callers.
     */
    @Provides
    fun provideDiscoveryFeaturedItems(api: DiscoveryApi, dispatcher: DispatcherProvider): DiscoveryCategoriesUseCase =
        APIGetDiscoveryFeaturedItems(api, dispatcher)
}
