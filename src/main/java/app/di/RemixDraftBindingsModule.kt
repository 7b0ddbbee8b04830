package app.di

import android.content.Context
import app.storage.AbstractFileManager
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.interactors.project.PrepareMusic
import com.ixdenex.android.app.data.media.image.ImageSanitizer
import com.ixdenex.android.app.data.usecase.social.ixdenex.PrepareRemixImpl
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import com.ixdenex.android.domain.usecase.social.ixdenex.CreateDraftUseCase
import com.ixdenex.android.editor.ve.editor.music.VEMusicWaveformGenerator
import com.ixdenex.android.editor.ve.recorder.MediaDurationReader
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Remixing a feed video into a new editor draft (FeedViewModel). Kept apart from FeedBindings2Module:
 * it builds on the editor's media classes, so if one of them is left out of the build only this
 * binding goes with it.
 */
@Module
@InstallIn(SingletonComponent::class)
object RemixDraftBindingsModule {

    /**
     * The remix draft. Its PrepareMusic is built here with its waveform generator: the editor's
     * MusicWaveformGenerator binding lives in the editor's ActivityRetainedComponent module, which
     * this singleton binding cannot see.
     */
    @Provides
    fun provideCreateDraft(
        @ApplicationContext context: Context,
        fileManager: AbstractFileManager,
        downloader: Downloader2,
        imageSanitizer: ImageSanitizer,
        dispatcher: DispatcherProvider,
        getSongDetails: MusicEntryLoader,
        musicToMediaMapper: MediaMapper
    ): CreateDraftUseCase = PrepareRemixImpl(
        fileManager,
        downloader,
        imageSanitizer,
        MediaDurationReader(),
        dispatcher,
        PrepareMusic(
            downloader,
            getSongDetails,
            VEMusicWaveformGenerator(context),
            fileManager,
            dispatcher,
            musicToMediaMapper
        )
    )
}
