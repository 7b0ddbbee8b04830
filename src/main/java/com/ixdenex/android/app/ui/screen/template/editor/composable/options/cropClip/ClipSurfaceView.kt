/*
 * Stacks two SurfaceViews inside a black frame, fills the lower one with black and hands out only
 * the upper one for rendering. Children draw in the order they are added: a plain black frame,
 * then the background surface, then the overlay surface.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import logging.Logger

class ClipSurfaceView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val backgroundSurface: SurfaceView
    private val overlaySurface: SurfaceView

    init {
        setBackgroundColor(Color.BLACK)

        addView(
            FrameLayout(context).apply {
                setBackgroundColor(Color.BLACK)
            }
        )

        backgroundSurface = SurfaceView(context).also {
            addView(it)
        }
        // Paint the background surface black once it is attached
        backgroundSurface.post {
            try {
                val canvas = backgroundSurface.holder.lockCanvas()

                // lockCanvas returns null while the surface is not yet valid; in that case nothing
                // is drawn and no retry is scheduled.
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK)
                    backgroundSurface.holder.unlockCanvasAndPost(canvas)
                }
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }

        overlaySurface = SurfaceView(context).also {
            // Media-overlay Z order composites this surface above the background surface, which is
            // why getSurfaceView returns this one.
            it.setZOrderMediaOverlay(true)
            addView(it)
        }
    }
    fun getSurfaceView():SurfaceView{
        return overlaySurface
    }
}
