package com.ixdenex.android.app.ui.screen.profile.favorite.clips

import api.endpoints.AtomicClipsApi
import app.data.clip.ClipRemovalService
import app.data.clip.ClipReporter
import com.ixdenex.android.app.data.usecase.media.clips.APIFavoriteClips
import com.ixdenex.android.app.data.usecase.media.clips.APIUnfavoriteClips
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Favouriting and unfavouriting a clip. The implementations sit under the use-case names the view
 * models inject (APIFavoriteClips as ClipRemovalService, APIUnfavoriteClips as ClipReporter; also
 * ClipDetailViewModel's and ClipCarouselViewModel's).
 */
@Module
@InstallIn(SingletonComponent::class)
object FavoriteClipsBindingsModule {

    @Provides
    fun provideFavoriteClip(api: AtomicClipsApi, dispatcherProvider: DispatcherProvider): ClipRemovalService =
        APIFavoriteClips(api, dispatcherProvider)

    @Provides
    fun provideUnfavoriteClip(api: AtomicClipsApi): ClipReporter = APIUnfavoriteClips(api)
}
