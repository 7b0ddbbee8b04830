/*
 * Wraps one isPause flag, so two instances are equal when that flag matches.
 */
package app.event

data class PlayPauseVideo(
    val isPause: Boolean,
)
