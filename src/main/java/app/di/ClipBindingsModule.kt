/*
 * Binds each clip source that the discovery screen injects to an implementation over
 * AtomicClipsApi, run with the shared dispatcher. All six bindings are unscoped, so each consumer
 * gets new sources and any state they keep is not shared.
 */
package app.di

import api.endpoints.AtomicClipsApi
import app.data.clip.CategoryClipsSource
import app.data.clip.ClipCategorySource
import app.data.clip.ClipListSource
import app.data.clip.ClipSearchSource
import app.data.clip.DiscoveryDataSource
import app.data.clip.UserClipsSource
import com.ixdenex.android.app.data.usecase.media.clips.APIGetCategoryClipsBundle
import com.ixdenex.android.app.data.usecase.media.clips.APIGetClipCategories
import com.ixdenex.android.app.data.usecase.media.clips.APIGetClipFavorites
import com.ixdenex.android.app.data.usecase.media.clips.APIGetClipsDiscovery
import com.ixdenex.android.app.data.usecase.media.clips.APIGetTrendingClips
import com.ixdenex.android.app.data.usecase.media.clips.APISearchAtomicClips
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The clips discovery screen's sources (ClipsDiscoveryViewModel): discovery sections, a category's
 * clips, trending, the user's favorite clips, categories and search.
 */
@Module
@InstallIn(SingletonComponent::class)
object ClipBindingsModule {

    /**
     * Discovery sections are the screen's top-level data source.
     */
    @Provides
    fun provideClipsDiscovery(api: AtomicClipsApi, dispatcher: DispatcherProvider): DiscoveryDataSource =
        APIGetClipsDiscovery(api, dispatcher)

    /**
     * A category's clips come back as a bundle.
     */
    @Provides
    fun provideCategoryClips(api: AtomicClipsApi, dispatcher: DispatcherProvider): CategoryClipsSource =
        APIGetCategoryClipsBundle(api, dispatcher)

    /**
     * Trending clips are the ClipListSource.
     */
    @Provides
    fun provideTrendingClips(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipListSource =
        APIGetTrendingClips(api, dispatcher)

    /**
     * The user's favorites use UserClipsSource, a separate type from the trending list.
     */
    @Provides
    fun provideFavoriteClips(api: AtomicClipsApi, dispatcher: DispatcherProvider): UserClipsSource =
        APIGetClipFavorites(api, dispatcher)

    /**
     * Clip categories come from their own source.
     */
    @Provides
    fun provideClipCategories(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipCategorySource =
        APIGetClipCategories(api, dispatcher)

    /**
     * Searching clips has its own source, separate from the lists above.
     */
    @Provides
    fun provideClipSearch(api: AtomicClipsApi, dispatcher: DispatcherProvider): ClipSearchSource =
        APISearchAtomicClips(api, dispatcher)
}
