package com.ixdenex.android.editor.ve.editor

import android.content.Context
import app.editor.font.TextStickerPlacer
import com.ixdenex.android.editor.api.editor.FullScreenEditor
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.ve.editor.aspectRatio.VEAspectRatioEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.editor.export.VEExporter
import com.ixdenex.android.editor.ve.editor.filter.VEFilterEditor
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * The classic editor's full-screen editor: VEVideoEditor over the editor screen's VE parts
 * (EditorModule and EditorBindingsModule give the same ones to the current editor).
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object VEVideoEditorModule {
    @Provides
    fun provideFullScreenEditor(
        clipEditor: ClipEditor,
        musicEditor: VEMusicEditor,
        filterEditor: VEFilterEditor,
        editorPlayer: EditorPlayer,
        exporter: VEExporter,
        previewDimensionProvider: PreviewDimensionProvider,
        clipMapper: ClipTimelineMapper,
        aspectRatioEditor: VEAspectRatioEditor,
        textEditor: TextStickerPlacer,
        fontListProvider: FontListProvider,
        @ApplicationContext context: Context
    ): FullScreenEditor = VEVideoEditor(
        clipEditor = clipEditor,
        musicEditor = musicEditor,
        filterEditor = filterEditor,
        editorPlayer = editorPlayer,
        exporter = exporter,
        previewDimensionProvider = previewDimensionProvider,
        clipMapper = clipMapper,
        aspectRatioEditor = aspectRatioEditor,
        textEditor = textEditor,
        fontListProvider = fontListProvider,
        context = context
    )
}
