/*
 * Models app analytics events as a closed set, each pairing a fixed event name with a map of
 * string parameters. Events without data use the empty default map, and data-carrying events build
 * their map again on each read.
 */
package analytics

import com.ixdenex.android.component.metrics.Source

sealed class AppEvent(val eventName: String) {
    open val params: Map<String, String?>
        get() = emptyMap()
    data class AdLoad(private val where: Source, private val adToLoad: Int) :
        AppEvent(eventName = "ad_load") {
        // For example, AdLoad(where, 3) yields num_of_ads "3" and source set to the name of the
        // given Source.
        override val params: Map<String, String?>
            get() = mapOf(
                "source" to where.name,
                "num_of_ads" to adToLoad.toString()
            )
    }

    data class ExportProcess(private val loggedIn: Boolean) :
        AppEvent(eventName = "export_process") {
        override val params: Map<String, String?>
            get() = mapOf("is_logged_in" to loggedIn.toString())
    }

    object ClipDiscoveryLoadEvent: AppEvent(eventName = "clip_discovery_load")
    object MusicDiscoveryLoadEvent: AppEvent(eventName = "music_discovery_load")
    /** From Application start until the main screen's contents are ready. */
    object AppLaunchEvent: AppEvent(eventName = "app_launch")
}
