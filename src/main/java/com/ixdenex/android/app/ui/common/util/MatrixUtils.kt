package com.ixdenex.android.app.ui.common.util

import android.graphics.Matrix
import kotlin.math.sqrt

/**
 * Reads a preview Matrix the way the editors store it: its nine values, and its uniform scale.
 */
object MatrixUtils {

    /** The matrix's nine values (Matrix.getValues order). */
    fun getValues(matrix: Matrix): FloatArray = FloatArray(9).also { matrix.getValues(it) }

    /** The same nine values, as the template editor's clip preview stores them. */
    fun toFloatArray(matrix: Matrix): FloatArray = getValues(matrix)

    /** The scale of the matrix's x axis, rotation left out (length of its first column). */
    fun getScale(matrix: Matrix): Float {
        val values = getValues(matrix)
        val scaleX = values[Matrix.MSCALE_X]
        val skewY = values[Matrix.MSKEW_Y]
        return sqrt(scaleX * scaleX + skewY * skewY)
    }
}
