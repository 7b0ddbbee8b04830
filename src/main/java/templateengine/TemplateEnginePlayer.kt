package templateengine

import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import com.talnenor.solution.player.TalneNorPlayer

/**
 * A player for the template package at url, drawing on surfaceView. Only an initialised engine makes
 * players (its licence accepted); otherwise this throws.
 */
fun TemplateEngine.createPlayer(surfaceView: SurfaceView, url: String): TalneNorPlayer {
    check(isInitialized) { "TemplateEngine is not initialized" }
    return TalneNorPlayer(
        requireNotNull(storageConfig).root,
        surfaceView,
        loadTemplate(url),
        Handler(Looper.getMainLooper())
    )
}
