package app.di

import com.ixdenex.android.editor.ve.exporter.VESingleClipExporter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import exporter.SingleClipExporter

/**
 * The feed's watermarked export of one clip (FeedVideoProcessor). Its implementation runs on the
 * editor's core, player and export config, which are bound per retained activity
 * (EditorBindingsModule / EditorModule), so this binding sits in the same component.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object FeedExportBindingsModule {

    @Provides
    fun provideSingleClipExporter(impl: VESingleClipExporter): SingleClipExporter = impl
}
