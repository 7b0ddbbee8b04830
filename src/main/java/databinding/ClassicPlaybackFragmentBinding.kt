/*
 * Binds the classic editor's preview layout to typed fields: the text canvas, the delete target,
 * the filter list and the playback toggle and overlay. The lookups run once, at construction. The
 * included preview_container layout is reached through its own nested binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R

/**
 * Views of classic_playback_fragment, the classic editor's preview with its text canvas and filters: one field a view id.
 */
class ClassicPlaybackFragmentBinding private constructor(private val root: ConstraintLayout) : ViewBinding {
    val view: FrameLayout = root.findViewById(R.id.view)
    val canvasContainer: FrameLayout = root.findViewById(R.id.canvas_container)
    val deleteView: ImageView = root.findViewById(R.id.delete_view)
    val filterList: RecyclerView = root.findViewById(R.id.filter_list)
    val groupPlaybackLayer: Group = root.findViewById(R.id.group_playback_layer)
    val pauseOverlay: ImageView = root.findViewById(R.id.pause_overlay)
    val playbackToggle: ImageView = root.findViewById(R.id.playback_toggle)
    /**
     * The view found at preview_container is handed to LayoutPreviewContainerBinding.bind. Its
     * children are read through that nested binding, not through fields here.
     */
    val previewContainer: LayoutPreviewContainerBinding = LayoutPreviewContainerBinding.bind(root.findViewById(R.id.preview_container))

    override fun getRoot(): ConstraintLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ClassicPlaybackFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ClassicPlaybackFragmentBinding {
            // attachToRoot is false, so the parent only supplies layout params. The view is added
            // afterwards when attachToParent is true, and a null parent leaves it unattached.
            val view = inflater.inflate(R.layout.classic_playback_fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): ClassicPlaybackFragmentBinding = ClassicPlaybackFragmentBinding(view as ConstraintLayout)
    }
}
