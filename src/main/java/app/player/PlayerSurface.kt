/*
 * Selects the player surface: an ExoPlayer styled view or an IVS surface view, either of which may
 * be null.
 */
package app.player

import android.view.SurfaceView
import com.google.android.exoplayer2.ui.StyledPlayerView

sealed class PlayerSurface {
    data class Exo(val playerView: StyledPlayerView?) : PlayerSurface()
    data class IVS(val surfaceView: SurfaceView?) : PlayerSurface()
}
