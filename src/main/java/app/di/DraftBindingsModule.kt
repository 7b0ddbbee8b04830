/*
 * Builds the draft repository for the singleton graph as a DatabasePrepareDraft. The file manager,
 * downloader and dispatcher are injected, and the other helpers are constructed inline.
 */
package app.di

import android.content.Context
import app.editor.data.DraftRepository
import app.storage.AbstractFileManager
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.data.interactors.project.DatabasePrepareDraft
import com.ixdenex.android.app.data.media.image.GlideImageSanitizer
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.music.VEMusicWaveformGenerator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The draft preparer that opens a saved draft in the editor.
 */
@Module
@InstallIn(SingletonComponent::class)
object DraftBindingsModule {
    /**
     * This binding is unscoped, so every injection gets a fresh DatabasePrepareDraft with its own
     * GlideImageSanitizer, PreviewDimensionProvider and VEMusicWaveformGenerator. Those three are
     * created here rather than injected. The sanitizer and the waveform generator receive the
     * application context, so none of them holds an activity.
     */
    @Provides
    fun provideDraftRepository(
        fileManager: AbstractFileManager,
        downloader: Downloader2,
        @ApplicationContext context: Context,
        dispatcher: DispatcherProvider
    ): DraftRepository = DatabasePrepareDraft(
        fileManager,
        downloader,
        GlideImageSanitizer(context, dispatcher),
        context,
        PreviewDimensionProvider(),
        VEMusicWaveformGenerator(context)
    )
}
