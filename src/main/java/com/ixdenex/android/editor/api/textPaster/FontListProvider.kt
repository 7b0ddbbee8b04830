package com.ixdenex.android.editor.api.textPaster

import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.editor.api.file.assets.AssetsFolder
import com.ixdenex.android.editor.api.file.assets.createAssetsFolder
import app.storage.AbstractFileManager
import javax.inject.Inject

/**
 * Provides a list of fonts available in the asset folder.
 */
class FontListProvider @Inject constructor(
    private val fileManager: AbstractFileManager
) {
    /**
     * Resolved on first access only, so the assets folder lookup runs once and not when the
     * provider is built.
     */
    private val fontRootPath: String by lazy {
        fileManager.createAssetsFolder().createTypeFolder(AssetsFolder.AssetType.Fonts).absolutePath
    }

    /**
     * The order matters: findFont falls back to the first entry, so Classic must stay first to
     * remain the default.
     */
    private val fontList: List<Font> by lazy {
        listOf(
            Font(
                filePath = buildFontPath("poppins/font.ttf"),
                fontName = "Classic",
                assetPath = "fonts/poppins/font.ttf",
                type = Font.Type.Classic
            ),
            Font(
                filePath = buildFontPath("jackinput/font.ttf"),
                fontName = "Typewriter"
                , assetPath = "fonts/jackinput/font.ttf",
                type = Font.Type.Typewriter
            ),
            Font(
                filePath = buildFontPath("league/font.ttf"),
                fontName = "Italic"
                , assetPath = "fonts/league/font.ttf",
                type = Font.Type.Italic
            ),
            Font(
                filePath = buildFontPath("opensanscondensed/font.ttf"),
                fontName = "THIN"
                , assetPath = "fonts/opensanscondensed/font.ttf",
                type = Font.Type.Thin
            ),
            Font(
                filePath = buildFontPath("sacramento/font.ttf"),
                fontName = "Cursive"
                , assetPath = "fonts/sacramento/font.ttf",
                type = Font.Type.Cursive
            )
        )
    }

    /**
     * Find a font from any given filePath for the previous font.
     * If not found, fallback the default font to first of the list (Classic)
     */
    fun findFont(path: String?): Font {

        // If there is no information, return the first one
        if (path.isNullOrBlank()) return fontList.first()

        // Find font by filename
        return fontList.firstOrNull {
            // Matches in either direction, so a shorter stored path such as "poppins/font.ttf"
            // still finds the full path that contains it. The first hit in list order wins.
            it.filePath.contains(path) || path.contains(it.filePath)
        }
        // If not found, then default to first of the list
        ?: fontList.first()
    }

    /**
     * Returns the same cached list on every call.
     */
    fun getFonts() = fontList

    /**
     * Resolve any assetPath to a full path from the root asset path
     */
    private fun buildFontPath(assetPath: String) = "${getFontRoot()}/$assetPath"

    private fun getFontRoot() = fontRootPath
}
