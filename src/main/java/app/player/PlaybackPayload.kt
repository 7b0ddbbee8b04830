/*
 * Bundles everything needed to start one video, including the surface and listener.
 */
package app.player

data class PlaybackPayload(
    val videoId: String,
    val url: String,
    val playerType: PlayerSurface,
    val playWhenReady: Boolean,
    val playbackStateCallback: PlaybackListener
)
