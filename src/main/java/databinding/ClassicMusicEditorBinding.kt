/*
 * Binds the music panel's layout to typed fields, found once by id when the binding is built. The
 * album art, title, artist and waveform views sit beside add, change and remove actions. Four
 * ConstraintLayout Groups split these views into has-music and no-music sets.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ExpandableLayout

/**
 * Views of classic_music_editor, the classic editor's music panel: one field a view id.
 */
class ClassicMusicEditorBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    val expandableLayout: ExpandableLayout = root.findViewById(R.id.expandable_layout)
    val layoutContainer: ConstraintLayout = root.findViewById(R.id.layout_container)
    val imageAlbumArt: ImageView = root.findViewById(R.id.image_album_art)
    val textMusicTitle: TextView = root.findViewById(R.id.text_music_title)
    val textArtistName: TextView = root.findViewById(R.id.text_artist_name)
    val composeWaveform: ComposeView = root.findViewById(R.id.compose_waveform)
    val actionAddMusic: ImageButton = root.findViewById(R.id.action_add_music)
    val actionChangeMusic: ImageButton = root.findViewById(R.id.action_change_music)
    val actionRemoveMusic: ImageButton = root.findViewById(R.id.action_remove_music)
    /**
     * Changing a ConstraintLayout Group's visibility changes the visibility of every view it
     * references. Callers can therefore show or hide a whole set by toggling one group.
     */
    val groupHasMusic: Group = root.findViewById(R.id.group_has_music)
    val groupHasMusicActions: Group = root.findViewById(R.id.group_has_music_actions)
    val groupNoMusic: Group = root.findViewById(R.id.group_no_music)
    val groupNoMusicActions: Group = root.findViewById(R.id.group_no_music_actions)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClassicMusicEditorBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClassicMusicEditorBinding {
            // attachToRoot is false, so the parent only supplies layout params. The view is added
            // afterwards when attachToParent is true, and a null parent leaves it unattached.
            val view = inflater.inflate(R.layout.classic_music_editor, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ClassicMusicEditorBinding = ClassicMusicEditorBinding(view as ConstraintLayout)
    }
}
