package editor.toolbar

import android.net.Uri
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.text.TextParams
import com.ixdenex.android.domain.entity.editor.TextInfo2
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Represents a tool shown in the editor toolbar.
 */
sealed class EditorTool {

    /**
     * An unique identifier used as the navigation route of the tool.
     */
    abstract val route: String

    /**
     * An optional string resource identifier for the tool name.
     */
    abstract val labelRes: Int?

    /**
     * The Editor tool.
     */
    object Editor : EditorTool() {
        override val route: String = "editor"
        override val labelRes: Int = R.string.label_editor
    }

    /**
     * The Clips tool.
     */
    object Clips : EditorTool() {
        override val route: String = "clips"
        override val labelRes: Int = R.string.label_clips
    }

    /**
     * The Add Clips tool.
     */
    object AddClips : EditorTool() {
        /**
         * The unfilled template is the route itself. fromRoute matches only this exact string, so
         * a filled route such as "addClips/?inEditClipFlow=true" throws there.
         */
        override val route: String = "addClips/?inEditClipFlow={inEditClipFlow}"
        /**
         * Typed Nothing?, so this label is always null.
         */
        override val labelRes: Nothing? = null

        /**
         * For example, routeWithFlag(false) gives "addClips/?inEditClipFlow=false".
         */
        fun routeWithFlag(inEditClipFlow: Boolean): String {
            return route.replace("{inEditClipFlow}", inEditClipFlow.toString())
        }
    }

    /**
     * The Trim tool.
     */
    object Trim : EditorTool() {
        override val route: String = "trimClip"
        override val labelRes: Int = R.string.label_trim
    }

    /**
     * The Music tool.
     */
    object Music : EditorTool() {
        override val route: String = "music"
        override val labelRes: Int = R.string.music
    }

    /**
     * The Text tool.
     */
    object Text : EditorTool() {
        override val route: String = "text"
        override val labelRes: Int = R.string.label_text
    }

    /**
     * The Add Text tool.
     */
    object AddText : EditorTool() {
        /**
         * As with AddClips, fromRoute recognises only this template, never a route built by
         * routeFor.
         */
        override val route: String = "addText/?text={text}"
        override val labelRes: Int = R.string.label_text

        /**
         * The text and font of textInfo are serialized as TextParams JSON, URI-encoded and put in
         * place of {text}. A new Moshi instance is built on every call.
         */
        fun routeFor(textInfo: TextInfo2): String {
            // KotlinJsonAdapterFactory is added last, so Moshi's built-in adapters are tried
            // before it.
            return route.replace(
                "{text}", Uri.encode(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                    .adapter(TextParams::class.java)
                    .toJson(TextParams(textInfo.text, textInfo.font)))
            )
        }
    }

    /**
     * The Stickers tool.
     */
    object Stickers : EditorTool() {
        override val route: String = "stickers"
        override val labelRes: Int = R.string.label_stickers
    }

    /**
     * The Stickers sheet.
     */
    object StickersSheet : EditorTool() {
        override val route: String = "stickersSheet"
        override val labelRes: Int? = null
    }

    /**
     * The Filters tool.
     */
    object Filters : EditorTool() {
        override val route: String = "filters"
        override val labelRes: Int = R.string.label_filters
    }

    /**
     * The Size tool.
     */
    object Size2 : EditorTool() {
        override val route: String = "size"
        override val labelRes: Int = R.string.label_size
    }

    /**
     * The Duration tool.
     */
    object Duration2 : EditorTool() {
        override val route: String = "duration"
        override val labelRes: Int = R.string.label_duration
    }

    /**
     * The Edit Music tool.
     */
    object EditMusic : EditorTool() {
        override val route: String = "edit_song"
        override val labelRes: Int = R.string.label_edit_music
    }

    /**
     * The Music Volume tool.
     */
    object MusicVolume : EditorTool() {
        override val route: String = "music_volume"
        override val labelRes: Int = R.string.label_volume
    }

    /**
     * The Music bottom-sheet
     */
    object MusicBottomSheet : EditorTool() {
        override val route: String = "music-bottomsheet"
        override val labelRes: Int = R.string.music
    }

    companion object {
        /**
         * The lookup a [EditorTool] from the given [route].
         * Throws [IllegalArgumentException] for an unknown route.
         */
        fun fromRoute(route: String?): EditorTool {
            // Routes must stay distinct, because the first equal branch wins. A null route matches
            // no branch and throws.
            return when (route) {
                Editor.route -> Editor
                Clips.route -> Clips
                AddClips.route -> AddClips
                Trim.route -> Trim
                Music.route -> Music
                Text.route -> Text
                AddText.route -> AddText
                Stickers.route -> Stickers
                StickersSheet.route -> StickersSheet
                Filters.route -> Filters
                Size2.route -> Size2
                Duration2.route -> Duration2
                EditMusic.route -> EditMusic
                MusicVolume.route -> MusicVolume
                MusicBottomSheet.route -> MusicBottomSheet
                else -> throw IllegalArgumentException()
            }
        }
    }
}
