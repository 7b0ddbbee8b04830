/*
 * Extends TextureView and listens to its own surface texture so callers can hook into the surface
 * lifecycle. The init callback runs only on the first availability, because surfaceReady is never
 * reset. runWhenReady runs its callback at once if the surface is already available; otherwise it
 * holds the callback as a single pending one until the next availability.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import callback.Callback

class EditorTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    private var initCallback: Callback<Unit>? = null
    private var destroyCallback: Callback<Unit>? = null
    private var readyCallback: Callback<Unit>? = null

    private var surfaceReady: Boolean = false

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after the destroy
     * callback runs.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        destroyCallback?.invoke()
        return true
    }

    /**
     * The first availability runs the init callback first. Every availability runs the pending
     * ready callback once and then drops it.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (surfaceReady) {
            readyCallback?.invoke()
            readyCallback = null
        } else {
            initCallback?.invoke()
            surfaceReady = true
            readyCallback?.invoke()
            readyCallback = null
        }
    }

    init {
        surfaceTextureListener = this
    }

    fun setOnDestroyListener(onDestroy: Callback<Unit>) {
        this.destroyCallback = onDestroy
    }

    fun setOnInitListener(onInit: Callback<Unit>) {
        this.initCallback = onInit
    }

    /**
     * Only one callback can be pending, so a second call made before availability replaces the
     * first.
     */
    fun runWhenReady(onReady: Callback<Unit>) {
        if (surfaceTexture != null && isAvailable) {
            onReady.invoke()
        } else {
            this.readyCallback = onReady
        }
    }
}
