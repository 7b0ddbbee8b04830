package tracking

/**
 * A video-view event; the identifier names the video it reports, so repeated triggers for the same
 * video can be told apart from other events.
 */
interface VideoViewTrackable {
    fun getVideoIdentifier(): String
}
