package com.ixdenex.android.editor.ve.preview

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The surface the editor's player renders the preview into. It reports when its surface becomes
 * available (the player can attach to it) and when the surface is destroyed.
 */
class EditorPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var onSurfaceAvailable: (() -> Unit)? = null
    private var onSurfaceDestroyed: (() -> Unit)? = null

    init {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                onSurfaceAvailable?.invoke()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                onSurfaceDestroyed?.invoke()
            }
        })
    }

    /** Called each time the surface is created; at once if it already exists. */
    fun setOnSurfaceAvailable(listener: () -> Unit) {
        onSurfaceAvailable = listener
        if (holder.surface?.isValid == true) listener()
    }

    fun setOnSurfaceDestroyed(listener: () -> Unit) {
        onSurfaceDestroyed = listener
    }
}
