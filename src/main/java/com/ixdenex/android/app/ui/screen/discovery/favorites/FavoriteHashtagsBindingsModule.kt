/*
 * Hilt module in the singleton component that backs three hashtag use-case interfaces with
 * DiscoveryApi implementations. The providers are unscoped, so each injection point gets its own
 * instance.
 */
package com.ixdenex.android.app.ui.screen.discovery.favorites

import api.endpoints.DiscoveryApi
import com.ixdenex.android.app.data.usecase.social.channels.APIGetFavoriteHashtags
import com.ixdenex.android.app.data.usecase.social.channels.AddFavoriteHashtagImpl
import com.ixdenex.android.app.data.usecase.social.channels.RemoveFavoriteHashtagUseCase
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelUseCase
import com.ixdenex.android.domain.usecase.social.channels.HashtagSubscribeUseCase
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagPaginationUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * A user's favourite hashtags (FavoriteHashtagsViewModel): the paged list, adding a hashtag to the
 * favourites (AddFavoriteHashtagImpl, under the use-case name the view models inject) and removing it.
 */
@Module
@InstallIn(SingletonComponent::class)
object FavoriteHashtagsBindingsModule {

    /**
     * Only the paged list also takes the DispatcherProvider.
     */
    @Provides
    fun provideFavoriteHashtags(api: DiscoveryApi, dispatcherProvider: DispatcherProvider): UserHashtagPaginationUseCase =
        APIGetFavoriteHashtags(api, dispatcherProvider)

    /**
     * Injecting DeleteChannelUseCase yields the add-to-favourites implementation, so code that
     * adds a favourite must ask for this type.
     */
    @Provides
    fun provideAddFavoriteHashtag(api: DiscoveryApi): DeleteChannelUseCase = AddFavoriteHashtagImpl(api)

    /**
     * Likewise, HashtagSubscribeUseCase resolves to RemoveFavoriteHashtagUseCase, so a caller
     * asking for it gets the removal.
     */
    @Provides
    fun provideRemoveFavoriteHashtag(api: DiscoveryApi): HashtagSubscribeUseCase = RemoveFavoriteHashtagUseCase(api)
}
