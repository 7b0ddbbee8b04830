/*
 * Supplies a coil PixelOpacity value for a given Canvas.
 */
package app.transform

import android.graphics.Canvas
import coil.transform.PixelOpacity

interface PixelOpacityProvider {
    fun getOpacity(canvas: Canvas): PixelOpacity
}
