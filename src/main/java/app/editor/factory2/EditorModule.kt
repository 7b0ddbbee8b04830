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

/**
 * Every function builds a new instance and nothing is cached, so collaborators share an object
 * only when the caller passes the same one.
 */
object EditorModule {
    /**
     * Builds an ExportConfigBuilder from the preview dimensions and watermark, not an
     * EditorPlayer.
     */
    fun createEditorPlayer(
        dimensionProvider: PreviewDimensionProvider,
        watermarkProvider: VEWatermarkProvider,
    ) = ExportConfigBuilder(
        dimensionProvider = dimensionProvider,
        watermarkProvider = watermarkProvider,
    )

    fun createClipMapper(
        dimensionProvider: PreviewDimensionProvider,
    ) = ClipTimelineMapper(dimensionProvider)

    fun createAspectRatioEditor(
        editorCore: EditorCoreApi,
    ) = VEAspectRatioEditor(editorCore)

    /**
     * The parameter names differ from their types: compileParams takes an ExportConfigBuilder,
     * imageCropper takes a ClipExporter and gifGenerator takes a VEGifConverter.
     */
    fun createExporter(
        fileManager: DefaultFileManager,
        compileParams: ExportConfigBuilder,
        editorCore: EditorCoreApi,
        editorPlayer: EditorPlayer,
        clipMapper: ClipTimelineMapper,
        imageCropper: ClipExporter,
        gifGenerator: VEGifConverter,
        context: Context,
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

    /**
     * The ExportableDuration is passed on as the filter editor's editorModel.
     */
    fun createFilterEditor(
        editorCore: EditorCoreApi,
        exportableDuration: ExportableDuration,
    ) = VEFilterEditor(
        editorCore = editorCore,
        exportableDuration = exportableDuration,
    )

    fun createMusicEditor(
        editorPlayer: EditorPlayer,
        editorCore: EditorCoreApi,
        context: Context,
    ) = VEMusicEditor(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
    )

    /**
     * Returns a StickerEditorBridge built on the same core, player and dimensions as the other
     * editors.
     */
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

    fun createWatermarkProvider(fileManager: DefaultFileManager) =
        VEWatermarkProvider(fileManager)

    /**
     * The declared return type hides the VE class, so callers depend only on
     * MusicWaveformGenerator.
     */
    fun createWaveformGenerator(context: Context): MusicWaveformGenerator =
        VEMusicWaveformGenerator(context)

    /**
     * The clip mapper, sticker bridge, text placer and export config builder each take one of
     * these.
     */
    fun createPreviewDimensionProvider() = PreviewDimensionProvider()

    fun createTextEditor(
        editorCore: EditorCoreApi,
        editorPlayer: EditorPlayer,
        dimensionProvider: PreviewDimensionProvider,
        fontListProvider: FontListProvider,
        exportableDuration: ExportableDuration,
        context: Context,
    ) = TextStickerPlacer(
        editorCore = editorCore,
        editorPlayer = editorPlayer,
        previewDimensionProvider = dimensionProvider,
        fontListProvider = fontListProvider,
        exportableDuration = exportableDuration,
        context = context,
    )
}
