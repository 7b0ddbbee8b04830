/*
 * Holds a font's file path, name, asset path and one of five style types.
 */
package com.ixdenex.android.domain.entity.editor

data class Font(
        val filePath: String,
        val fontName: String,
        val assetPath: String,
        val type: Type
) {
    enum class Type {
        Classic,
        Typewriter,
        Italic,
        Thin,
        Cursive
    }
}
