package app.di

import app.storage.AbstractFileManager
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.usecase.social.ixdenex.DownloadIxdenexVideoImpl
import com.ixdenex.android.app.data.usecase.social.ixdenex.VideoProcessor
import com.ixdenex.android.app.ui.screen.feed.FeedVideoProcessor
import com.ixdenex.android.app.ui.screen.feed.MusicAvailabilityChecker
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexInfoUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dispatchers.DispatcherProvider

/**
 * The downloader that saves a watermarked copy of a video (the share sheet's view model injects it).
 * Kept apart from ShareBindingsModule: it needs FeedVideoProcessor, whose SingleClipExporter is bound
 * per retained activity (FeedExportBindingsModule), so this binding sits in that component too.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object VideoProcessorBindingsModule {

    @Provides
    fun provideVideoProcessor(
        watermarkApplyManager: FeedVideoProcessor,
        downloader: Downloader2,
        getIxdenexInfo: IxdenexInfoUseCase,
        dispatcher: DispatcherProvider,
        fileManager: AbstractFileManager,
        feedDownloadChecker: MusicAvailabilityChecker
    ): VideoProcessor = DownloadIxdenexVideoImpl(
        watermarkApplyManager,
        downloader,
        getIxdenexInfo,
        dispatcher,
        fileManager,
        feedDownloadChecker
    )
}
