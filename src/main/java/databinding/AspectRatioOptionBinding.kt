/*
 * Binds the aspect ratio panel's layout to typed fields. The lookups run once, when bind or
 * inflate builds the binding around a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ExpandableLayout

/**
 * Views of aspect_ratio_option, the classic editor's aspect ratio panel: one field a view id.
 */
class AspectRatioOptionBinding private constructor(private val root: LinearLayout) : ViewBinding {
    val expandable: ExpandableLayout = root.findViewById(R.id.expandable)
    val panelAspectRatioOption: LinearLayout = root.findViewById(R.id.panel_aspect_ratio_option)
    /**
     * The square, portrait and landscape choices each come as an icon and label pair.
     */
    val iconAspectRatioSquare: ImageView = root.findViewById(R.id.icon_aspect_ratio_square)
    val labelAspectRatioSquare: TextView = root.findViewById(R.id.label_aspect_ratio_square)
    val iconAspectRatioPort: ImageView = root.findViewById(R.id.icon_aspect_ratio_port)
    val labelAspectRatioPort: TextView = root.findViewById(R.id.label_aspect_ratio_port)
    val iconAspectRatioLand: ImageView = root.findViewById(R.id.icon_aspect_ratio_land)
    val labelAspectRatioLand: TextView = root.findViewById(R.id.label_aspect_ratio_land)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AspectRatioOptionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AspectRatioOptionBinding {
            // attachToRoot is false, so the parent only sets layout params. The view is added
            // afterwards when attachToParent is true, and a null parent leaves it unattached.
            val view = inflater.inflate(R.layout.aspect_ratio_option, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): AspectRatioOptionBinding = AspectRatioOptionBinding(view as LinearLayout)
    }
}
