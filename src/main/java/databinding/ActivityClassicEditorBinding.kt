/*
 * Binds the classic editor screen's layout to typed fields. inflate builds the view tree, bind
 * wraps an existing root, and the private constructor looks up each child by id once. Callers
 * reach the close, edit, trim and next controls and the option panels through these fields. The
 * ConstraintLayout root is available through getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.classicEditor.options.aspectRatio.AspectRatioEditorOption
import com.ixdenex.android.app.ui.screen.classicEditor.options.duration.DurationOption
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.ClipsEditorOption
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.ClassicMusicEditor
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.AddTextOption

/**
 * Views of activity_classic_editor, the classic editor's screen: its preview, option panels and toolbars; one field a view id.
 */
class ActivityClassicEditorBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    /**
     * Each lookup runs once, when the binding is built. If a view in the layout is of a different
     * class than the field's type, construction throws ClassCastException.
     */
    val btnClose: ImageButton = root.findViewById(R.id.btn_close)
    val progressClips: ProgressBar = root.findViewById(R.id.progress_clips)
    val fragmentEditClipPreview: FragmentContainerView = root.findViewById(R.id.fragment_edit_clip_preview)
    val containerEditToolbar: LinearLayout = root.findViewById(R.id.container_edit_toolbar)
    val btnCancelEdit: ImageButton = root.findViewById(R.id.btn_cancel_edit)
    val tvEditType: TextView = root.findViewById(R.id.tv_edit_type)
    val btnSaveEdit: ImageButton = root.findViewById(R.id.btn_save_edit)
    val editTrimToolbar: LinearLayout = root.findViewById(R.id.edit_trim_toolbar)
    val btnCancelTrim: ImageButton = root.findViewById(R.id.btn_cancel_trim)
    val btnConfirmTrim: ImageButton = root.findViewById(R.id.btn_confirm_trim)
    val optionsScrollView: ScrollView = root.findViewById(R.id.options_scroll_view)
    /**
     * The option panels are custom view classes, so the layout must declare exactly these classes
     * at these ids for the casts to succeed.
     */
    val optionClips: ClipsEditorOption = root.findViewById(R.id.option_clips)
    val optionAspectRatio: AspectRatioEditorOption = root.findViewById(R.id.option_aspect_ratio)
    val optionDuration: DurationOption = root.findViewById(R.id.option_duration)
    val optionAddText: AddTextOption = root.findViewById(R.id.option_add_text)
    val optionMusic: ClassicMusicEditor = root.findViewById(R.id.option_music)
    val btnNext: ComposeView = root.findViewById(R.id.btn_next)

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityClassicEditorBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityClassicEditorBinding {
            // Inflates with attachToRoot false, so the parent only supplies layout params. The
            // view is added afterwards when attachToParent is true. If parent is null, nothing is
            // attached.
            val view = inflater.inflate(R.layout.activity_classic_editor, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ActivityClassicEditorBinding = ActivityClassicEditorBinding(view as ConstraintLayout)
    }
}
