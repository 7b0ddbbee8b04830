package com.talnenor.solution.compile

import talnenor.compile.CompileSize

/**
 * Default export settings and output sizing. Callers reach it through [e]: a(w, h) bitrate for an output
 * size, b(…) output size, c() frame rate, d() GOP, e() hardware encoding.
 */
class CompileHelper {
    /** Bits per second for a w x h output: 4 bits per pixel per second. */
    fun a(width: Int, height: Int): Int = width * height * 4

    /**
     * The output size for a source of srcWidth x srcHeight and a target of width x height: in "original" mode the
     * source's aspect ratio is kept and the size fits the target (turned to the source's orientation); sizes are even.
     * A source of unknown size gets the target size.
     */
    fun b(width: Int, height: Int, srcWidth: Int, srcHeight: Int, mode: String): CompileSize {
        if (srcWidth <= 0 || srcHeight <= 0 || mode != "original") return CompileSize(width, height)
        val landscape = srcWidth > srcHeight
        val tw = if (landscape) maxOf(width, height) else minOf(width, height)
        val th = if (landscape) minOf(width, height) else maxOf(width, height)
        val scale = minOf(tw.toDouble() / srcWidth, th.toDouble() / srcHeight)
        val w = (srcWidth * scale).toInt() / 2 * 2
        val h = (srcHeight * scale).toInt() / 2 * 2
        return CompileSize(maxOf(w, 2), maxOf(h, 2))
    }

    fun c(): Int = DEFAULT_FPS

    fun d(): Int = DEFAULT_GOP

    fun e(): Boolean = false

    companion object {
        private const val DEFAULT_FPS = 30
        private const val DEFAULT_GOP = 35

        @JvmField
        val e = CompileHelper()
    }
}
