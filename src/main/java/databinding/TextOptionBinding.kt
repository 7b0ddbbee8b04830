/*
 * Wraps one inflated text_option view whose root is a LinearLayout. Every child view is looked up
 * once, when bind constructs the binding, and both inflate overloads end in bind. The fields cover
 * the expandable header, the add button, the text and background colour rows with their preview
 * cards, and the font row.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.ExpandableLayout

/**
 * Views of text_option, the classic editor's text panel: one field a view id.
 */
class TextOptionBinding private constructor(private val root: LinearLayout) : ViewBinding {
    val header: ExpandableLayout = root.findViewById(R.id.header)
    val textLabel: TextView = root.findViewById(R.id.text_label)
    val content: LinearLayout = root.findViewById(R.id.content)
    val btnAdd: TextView = root.findViewById(R.id.btn_add)
    val textColor: LinearLayout = root.findViewById(R.id.text_color)
    val textColorPreview: CardView = root.findViewById(R.id.text_color_preview)
    val bgColor: LinearLayout = root.findViewById(R.id.bg_color)
    val bgColorPreview: CardView = root.findViewById(R.id.bg_color_preview)
    val noBg: ImageView = root.findViewById(R.id.no_bg)
    val fontContainer: LinearLayout = root.findViewById(R.id.font_container)
    val fontPreview: TextView = root.findViewById(R.id.font_preview)
    /**
     * A ConstraintLayout Group passes its visibility to every view it references, so setting this
     * group or groupAddedText shows or hides their members together.
     */
    val groupAdd: Group = root.findViewById(R.id.group_add)
    val groupAddedText: Group = root.findViewById(R.id.group_added_text)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TextOptionBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TextOptionBinding {
            // With false here, the parent still supplies layout params. The view is added
            // afterwards only when attachToParent is true and parent is not null.
            val view = inflater.inflate(R.layout.text_option, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The cast throws ClassCastException unless the view is a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): TextOptionBinding = TextOptionBinding(view as LinearLayout)
    }
}
