/*
 * Keeps the geometry needed to map a zoomed video preview back to video pixels. calculateViewSize
 * fits the video into a 9:16 screen box and stores the fitted surface size and the side gaps.
 * getMatrixValues copies the zoom layout's matrix into the shared matrix, and getScaledRect
 * combines both to give the visible part of the video as a Rect. getScaledRect relies on
 * calculateViewSize having run first, because until then the surface size is zero.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.PlayerView

class ClipPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(
    context, attrs, defStyleAttr
) {

    // region variables
    private var screenWidth: Float = 0f
    private var screenHeight: Float = 0f
    private var surfaceWidth: Float = 0f
    private var surfaceHeight: Float = 0f

    private var videoWidth: Float = 0f
    private var videoHeight: Float = 0f

    /**
     * Half the unused width and height around the fitted surface. calculateViewSize sets them, and
     * getScaledRect uses them to clamp a window that starts past the surface edge.
     */
    var redundantXSpace: Float = 0f
    var redundantYSpace: Float = 0f
    /**
     * Holds the zoom layout's transformation, copied in by getMatrixValues. While it is still the
     * identity, getScaledRect returns the box starting at 0,0.
     */
    private var matrix = Matrix()
    var maxScale:Float = 4f
    var saveScale:Float = 1f
    // endregion



    // region method
    private fun initScreenSize() {
        // Runs only while a dimension is non-positive, so the box is computed once. Example: a
        // 1080x1800 display first gives 1080x1920, which is too tall, so the box becomes
        // 1012.5x1800.
        if (screenWidth <= 0 || screenHeight <= 0) {
            screenHeight = resources.displayMetrics.heightPixels.toFloat()
            screenWidth = resources.displayMetrics.widthPixels.toFloat()
            screenHeight = screenWidth * 16 / 9f
            if (screenHeight > resources.displayMetrics.heightPixels) {
                screenHeight = resources.displayMetrics.heightPixels.toFloat()
                screenWidth = screenHeight * 9 / 16f
            }

        }
    }

    /**
     * Maps the visible window through the matrix's translation and scale, then multiplies by
     * video/surface ratios. A zero surface size gives infinite or NaN ratios.
     */
    fun getScaledRect(): Rect {
        val widthRatio = videoWidth / surfaceWidth
        val heightRatio = videoHeight / surfaceHeight
        var adjustedRect: Rect?
        val mtrixValues = FloatArray(9)
        matrix.getValues(mtrixValues)

        // Despite the names, these hold the matrix translation, not the scale.
        var scaleX = mtrixValues[Matrix.MTRANS_X]
        var scaleY = mtrixValues[Matrix.MTRANS_Y]

        val scale = mtrixValues[Matrix.MSCALE_X]
        saveScale = scale

        initScreenSize()

        if (surfaceWidth < surfaceHeight) {

            var screenWidth = screenWidth
            var screenHeight = screenHeight

            // The window in unzoomed coordinates: with translation -200 and scale 2, left is 100
            // and the width is screenWidth/2.
            var left = -scaleX / scale
            var top = -scaleY / scale
            var right = left + screenWidth / scale
            var bottom = top + screenHeight / scale

            // When the window starts above the surface, bottom shrinks by the overshoot and top
            // ends at 0, since a negative top never reaches the positive redundantYSpace. Example:
            // top -30 moves bottom up by 30 and sets top to 0.
            if (top < 0 && redundantYSpace > 0) {
                bottom += top
                top = if (top >= redundantYSpace) top - redundantYSpace else 0f
            }
            if (left < 0 && redundantXSpace > 0) {
                right += left
                left = if (left >= redundantXSpace) left - redundantXSpace else 0f
            }

            // Converts to video pixels and truncates toward zero.
            adjustedRect =  Rect(
                (left * widthRatio).toInt(),
                (top * heightRatio).toInt(),
                (right * widthRatio).toInt(),
                (bottom * heightRatio).toInt()
            )


        } else {
            var screenWidth = screenWidth
            var screenHeight = screenHeight

            var left = -scaleX / scale
            var top = -scaleY / scale
            var right = left + screenWidth / scale
            var bottom = top + screenHeight / scale

            if (top < 0 && redundantYSpace > 0) {
                bottom += top
                top = if (top >= redundantYSpace) top - redundantYSpace else 0f
            }
            if (left < 0 && redundantXSpace > 0) {
                right += left
                left = if (left >= redundantXSpace) left - redundantXSpace else 0f
            }

            adjustedRect =  Rect(
                (left * widthRatio).toInt(),
                (top * heightRatio).toInt(),
                (right * widthRatio).toInt(),
                (bottom * heightRatio).toInt()
            )
        }

        return adjustedRect
    }

    /**
     * Takes [zoomMatrix] (the zoom layout's) as the player's transformation and returns it as
     * [transX, transY, scale], the form a clip's scaleMatrix is restored from.
     */
    fun getMatrixValues(zoomMatrix: Matrix): FloatArray {
        matrix.set(zoomMatrix)
        val values = FloatArray(9)
        matrix.getValues(values)
        saveScale = values[Matrix.MSCALE_X]
        return floatArrayOf(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], saveScale)
    }

    /**
     * Fits a [videoWidth] x [videoHeight] video into the 9:16 screen box and returns the fitted
     * [width, height]; the space left on each side becomes redundantXSpace / redundantYSpace.
     */
    fun calculateViewSize(videoWidth: Int, videoHeight: Int): FloatArray {
        // Example: a 1080x1920 box and a 1920x1080 video give scale 0.5625 and a 1080x607.5
        // surface, so redundantXSpace is 0 and redundantYSpace is 656.25.
        initScreenSize()
        this.videoWidth = videoWidth.toFloat()
        this.videoHeight = videoHeight.toFloat()
        val scale = minOf(screenWidth / videoWidth, screenHeight / videoHeight)
        surfaceWidth = videoWidth * scale
        surfaceHeight = videoHeight * scale
        redundantXSpace = (screenWidth - surfaceWidth) / 2f
        redundantYSpace = (screenHeight - surfaceHeight) / 2f
        return floatArrayOf(surfaceWidth, surfaceHeight)
    }
    // endregion


}
