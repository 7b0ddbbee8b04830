package matrix

import android.graphics.Matrix

/**
 * A zoom matrix as the editor stores it on a clip: pan x, pan y, scale x, scale y, skew x, skew y.
 */
fun Matrix.toFloatArray(): FloatArray {
    val values = FloatArray(9).also { getValues(it) }
    return floatArrayOf(
        values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], values[Matrix.MSCALE_X],
        values[Matrix.MSCALE_Y], values[Matrix.MSKEW_X], values[Matrix.MSKEW_Y]
    )
}

/** The matrix's horizontal scale (the zoom). */
fun Matrix.getScale(): Float = FloatArray(9).also { getValues(it) }[Matrix.MSCALE_X]
