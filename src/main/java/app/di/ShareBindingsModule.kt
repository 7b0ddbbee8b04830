/*
 * Provides the two sharing helpers as unscoped singleton-component bindings. Each helper is built
 * from the dispatcher plus one other input.
 */
package app.di

import android.content.Context
import com.ixdenex.android.app.data.usecase.util.ShareDynamicLinkContent2
import com.ixdenex.android.app.ui.screen.feed.FeedDownloadCheckerImpl
import com.ixdenex.android.app.ui.screen.feed.MusicAvailabilityChecker
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Sharing a video: the share link generator and the music availability check (the downloader that
 * saves a watermarked copy is in VideoProcessorBindingsModule).
 */
@Module
@InstallIn(SingletonComponent::class)
object ShareBindingsModule {

    /**
     * Receives the application context rather than an activity's, so the generator can be created
     * from any injection site without holding a screen.
     */
    @Provides
    fun provideShareLinkGenerator(
        @ApplicationContext context: Context,
        dispatcher: DispatcherProvider
    ): ShareLinkGenerator = ShareDynamicLinkContent2(context, dispatcher)

    /**
     * Uses the same MusicEntryLoader binding that RemixDraftBindingsModule passes into
     * PrepareMusic, so song details come through one interface for both the availability check and
     * remixing.
     */
    @Provides
    fun provideMusicAvailabilityChecker(
        getSongDetails: MusicEntryLoader,
        dispatcher: DispatcherProvider
    ): MusicAvailabilityChecker = FeedDownloadCheckerImpl(getSongDetails, dispatcher)
}
