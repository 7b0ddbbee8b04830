/*
 * Binds the clip preview layout, a FrameLayout holding one ZoomableMediaPreview, found once by id
 * when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ZoomableMediaPreview

/**
 * Views of fragment_classic_edit_clip_preview, the classic editor's clip preview (EditClipPreviewFragment): one field a view id.
 */
class FragmentEditClipPreviewBinding private constructor(private val root: FrameLayout) : ViewBinding {
    val zoomableMediaView: ZoomableMediaPreview = root.findViewById(R.id.zoomable_media_view)

    override fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditClipPreviewBinding {
            val view = inflater.inflate(R.layout.fragment_classic_edit_clip_preview, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentEditClipPreviewBinding = FragmentEditClipPreviewBinding(view as FrameLayout)
    }
}
