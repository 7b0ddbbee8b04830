/*
 * Supplies Hilt with the objects the editor needs inside an activity-retained scope. The scoped
 * providers here build the exporter, the filter, music, sticker and text editors, and a single
 * PreviewDimensionProvider. Every consumer of preview dimensions in this module therefore reads
 * the same instance. Unscoped helpers such as ExportConfigBuilder, ClipTimelineMapper and
 * VEWatermarkProvider are rebuilt for each injection point. createExporter consumes the outputs of
 * createEditorPlayer and createClipMapper.
 */
package app.editor.factory2

import android.content.Context
import app.storage.DefaultFileManager
import app.editor.sticker.StickerEditorBridge
import app.editor.font.TextStickerPlacer
import com.ixdenex.android.editor.api.textPaster.FontListProvider
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.aspectRatio.VEAspectRatioEditor
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.export.ClipExporter
import com.ixdenex.android.editor.ve.editor.export.VEExporter
import com.ixdenex.android.editor.ve.editor.export.VEGifConverter
import com.ixdenex.android.editor.ve.editor.export.VEWatermarkProvider
import com.ixdenex.android.editor.ve.editor.filter.VEFilterEditor
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import com.ixdenex.android.editor.ve.editor.music.VEMusicWaveformGenerator
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.ExportConfigBuilder
import app.export.ExportableDuration
import waveform.MusicWaveformGenerator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Every function builds a new instance; the @ActivityRetainedScoped ones are built once per editor
 * screen (Hilt keeps them for the activity), so the editors of one session share them.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
object EditorModule {
    /**
     * Hilt binds by the inferred return type, so this supplies ExportConfigBuilder, which becomes
     * the compileParams of createExporter, and not an EditorPlayer.
     */
    @Provides
    fun createEditorPlayer(
        dimensionProvider: PreviewDimensionProvider,
        watermarkProvider: VEWatermarkProvider,
    ) = ExportConfigBuilder(
        dimensionProvider = dimensionProvider,
        watermarkProvider = watermarkProvider,
    )

    /**
     * This is unscoped, yet every mapper reads the one scoped PreviewDimensionProvider.
     */
    @Provides
    fun createClipMapper(
        dimensionProvider: PreviewDimensionProvider,
    ) = ClipTimelineMapper(dimensionProvider)

    @Provides
    fun createAspectRatioEditor(
        editorCore: EditorCoreApi,
    ) = VEAspectRatioEditor(editorCore)

    /**
     * Being scoped, all callers share one VEExporter; the ClipExporter it receives is passed on
     * under the name imageCropper.
     */
    @Provides
    @ActivityRetainedScoped
    fun createExporter(
        fileManager: DefaultFileManager,
        compileParams: ExportConfigBuilder,
        editorCore: EditorCoreApi,
        editorPlayer: EditorPlayer,
        clipMapper: ClipTimelineMapper,
        imageCropper: ClipExporter,
        gifGenerator: VEGifConverter,
        @ApplicationContext context: Context,
    ) = VEExporter(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
        fileManager = fileManager,
        compileParams = compileParams,
        clipMapper = clipMapper,
        imageCropper = imageCropper,
        gifGenerator = gifGenerator,
        context = context,
    )

    @Provides
    @ActivityRetainedScoped
    fun createFilterEditor(
        editorCore: EditorCoreApi,
        exportableDuration: ExportableDuration,
    ) = VEFilterEditor(
        editorCore = editorCore,
        exportableDuration = exportableDuration,
    )

    @Provides
    @ActivityRetainedScoped
    fun createMusicEditor(
        editorPlayer: EditorPlayer,
        editorCore: EditorCoreApi,
        @ApplicationContext context: Context,
    ) = VEMusicEditor(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
    )

    /**
     * Binds StickerEditorBridge, which receives the same editor core, player, dimension provider
     * and exportable duration as the text editor.
     */
    @Provides
    @ActivityRetainedScoped
    fun createVisualEditor(
        editorCore: EditorCoreApi,
        editorPlayer: EditorPlayer,
        dimensionProvider: PreviewDimensionProvider,
        exportableDuration: ExportableDuration,
    ) = StickerEditorBridge(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
        previewDimensionProvider = dimensionProvider,
        exportableDuration = exportableDuration,
    )

    /**
     * This is unscoped, so each ExportConfigBuilder gets its own VEWatermarkProvider over the
     * injected DefaultFileManager.
     */
    @Provides
    fun createWatermarkProvider(fileManager: DefaultFileManager) =
        VEWatermarkProvider(fileManager)

    /**
     * The explicit return type binds the interface MusicWaveformGenerator, so injection sites ask
     * for that type rather than VEMusicWaveformGenerator.
     */
    @Provides
    fun createWaveformGenerator(@ApplicationContext context: Context): MusicWaveformGenerator =
        VEMusicWaveformGenerator(context)

    /**
     * There is one instance per scope; the config builder, the clip mapper and both sticker
     * editors read preview dimensions from it.
     */
    @Provides
    @ActivityRetainedScoped
    fun createPreviewDimensionProvider() = PreviewDimensionProvider()

    @Provides
    @ActivityRetainedScoped
    fun createTextEditor(
        editorCore: EditorCoreApi,
        editorPlayer: EditorPlayer,
        dimensionProvider: PreviewDimensionProvider,
        fontListProvider: FontListProvider,
        exportableDuration: ExportableDuration,
        @ApplicationContext context: Context,
    ) = TextStickerPlacer(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
        previewDimensionProvider = dimensionProvider,
        fontListProvider = fontListProvider,
        exportableDuration = exportableDuration,
        context = context,
    )
}
