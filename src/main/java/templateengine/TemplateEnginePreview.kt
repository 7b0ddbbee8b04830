package templateengine

import android.content.Context
import android.view.SurfaceView
import app.player2.PreviewPlayer

/**
 * A single-clip preview player drawing on surfaceView. Only an initialised engine makes players (its
 * licence accepted); otherwise this throws.
 */
fun TemplateEngine.createPreviewPlayer(context: Context, surfaceView: SurfaceView): PreviewPlayer {
    check(isInitialized) { "TemplateEngine is not initialized" }
    return PreviewPlayer(context, surfaceView)
}
