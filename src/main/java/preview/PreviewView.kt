package preview

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The surface the editor's player draws the preview on. It is ready once its surface exists; the
 * actions asked for before then run at that moment, and its release listener hears when the surface
 * goes away.
 */
class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle), SurfaceHolder.Callback {

    private var ready = false
    private var onReady: (() -> Unit)? = null
    private var onRelease: (() -> Unit)? = null
    private val pending = mutableListOf<() -> Unit>()

    init {
        holder.addCallback(this)
    }

    fun setOnReadyListener(listener: () -> Unit) {
        onReady = listener
        if (ready) listener()
    }

    fun setOnReleaseListener(listener: () -> Unit) {
        onRelease = listener
    }

    fun runWhenReady(action: () -> Unit) {
        if (ready) action() else pending.add(action)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        ready = true
        onReady?.invoke()
        val actions = pending.toList()
        pending.clear()
        actions.forEach { it() }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        ready = false
        onRelease?.invoke()
    }
}
