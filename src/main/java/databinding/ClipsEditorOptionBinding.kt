/*
 * Binds the clips panel's layout to typed fields, found once by id when the binding is built.
 * Besides the clip list and the add button, the panel holds a range slider for trimming and icons
 * for sound, delete, duplicate and trim. Three Groups split those controls into edit, sound and
 * trim sets.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.LMImageButton
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.ClipFrameRangeSlider

/**
 * Views of clips_editor_option, the classic editor's clips panel: one field a view id.
 */
class ClipsEditorOptionBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val addClipsAnchor: View = root.findViewById(R.id.add_clips_anchor)
    val btnAddClips: LMImageButton = root.findViewById(R.id.btn_add_clips)
    /**
     * The layout must declare ClipFrameRangeSlider at clip_trimmer, or the cast throws
     * ClassCastException when the binding is built.
     */
    val clipTrimmer: ClipFrameRangeSlider = root.findViewById(R.id.clip_trimmer)
    val instructionText: TextView = root.findViewById(R.id.instruction_text)
    val labelSound: TextView = root.findViewById(R.id.label_sound)
    val iconSoundOn: ImageView = root.findViewById(R.id.icon_sound_on)
    val iconDelete: ImageView = root.findViewById(R.id.icon_delete)
    val iconDuplicate: ImageView = root.findViewById(R.id.icon_duplicate)
    val iconEditorTrim: ImageView = root.findViewById(R.id.icon_editor_trim)
    val iconSaveTrim: ImageView = root.findViewById(R.id.icon_save_trim)
    val iconResetTrim: ImageView = root.findViewById(R.id.icon_reset_trim)
    /**
     * Each Group sets the visibility of all the views it references, so the edit, sound and trim
     * controls can each be switched as one set.
     */
    val groupEditOptions: Group = root.findViewById(R.id.group_edit_options)
    val groupSoundOptions: Group = root.findViewById(R.id.group_sound_options)
    val groupTrimOptions: Group = root.findViewById(R.id.group_trim_options)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClipsEditorOptionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClipsEditorOptionBinding {
            // attachToRoot is false, so the parent only supplies layout params. The view is added
            // afterwards when attachToParent is true, and a null parent leaves it unattached.
            val view = inflater.inflate(R.layout.clips_editor_option, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ClipsEditorOptionBinding = ClipsEditorOptionBinding(view as ConstraintLayout)
    }
}
