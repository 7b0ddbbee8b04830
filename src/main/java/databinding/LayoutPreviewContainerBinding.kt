/*
 * Wraps one inflated layout_preview_container view whose root is a FrameLayout. Both inflate
 * overloads end in bind, which casts the root and looks up the preview view once, when the binding
 * is constructed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import preview.PreviewView

/**
 * Views of layout_preview_container, the editor preview's surface: one field a view id.
 */
class LayoutPreviewContainerBinding private constructor(private val root: FrameLayout) : ViewBinding {
    val previewView: PreviewView = root.findViewById(R.id.preview_view)

    override fun getRoot(): FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutPreviewContainerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutPreviewContainerBinding {
            // Inflating with attachToParent false still lets the parent supply layout params. The
            // view is then added by hand only when asked, and never when parent is null.
            val view = inflater.inflate(R.layout.layout_preview_container, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast throws ClassCastException when the given view is not a FrameLayout.
         */
        @JvmStatic
        fun bind(view: View): LayoutPreviewContainerBinding = LayoutPreviewContainerBinding(view as FrameLayout)
    }
}
