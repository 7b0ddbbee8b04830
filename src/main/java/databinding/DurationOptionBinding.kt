/*
 * Binds the duration panel's layout to typed fields: an expandable container, a label and value
 * text, a SeekBar and an action row. The fields are found once, when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ExpandableLayout

/**
 * Views of duration_option, the classic editor's duration panel: one field a view id.
 */
class DurationOptionBinding private constructor(private val root: LinearLayout) : ViewBinding {
    val expandable: ExpandableLayout = root.findViewById(R.id.expandable)
    val durationLabel: TextView = root.findViewById(R.id.duration_label)
    val durationText: TextView = root.findViewById(R.id.duration_text)
    /**
     * A plain SeekBar, so its progress is an int within the bar's own range.
     */
    val durationSeekBar: SeekBar = root.findViewById(R.id.duration_seek_bar)
    val groupAction: LinearLayout = root.findViewById(R.id.group_action)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DurationOptionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DurationOptionBinding {
            // attachToRoot is false, so the parent only supplies layout params. A null parent with
            // attachToParent true leaves the view unattached.
            val view = inflater.inflate(R.layout.duration_option, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DurationOptionBinding = DurationOptionBinding(view as LinearLayout)
    }
}
