/*
 * Binds fragment_edit_bar_option, a LinearLayout root whose two child views are found by
 * findViewById while the private constructor runs. bind therefore only casts the root and
 * constructs the binding.
 */
package com.ixdenex.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.clips.ClipListOption

/**
 * Views of fragment_edit_bar_option, the editor's edit bar (EditBarOptionFragment): one field a view id.
 */
class FragmentEditBarOptionBinding private constructor(private val root: LinearLayout) : ViewBinding {
    /**
     * The platform-typed findViewById result is assigned to a non-null property, so Kotlin throws
     * NullPointerException during construction if the id is absent.
     */
    val clipListOption: ClipListOption = root.findViewById(R.id.clip_list_option)
    val editBarView: ComposeView = root.findViewById(R.id.edit_bar_view)

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditBarOptionBinding {
            val view = inflater.inflate(R.layout.fragment_edit_bar_option, parent, false)
            // parent?.addView skips attaching when parent is null, even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentEditBarOptionBinding = FragmentEditBarOptionBinding(view as LinearLayout)
    }
}
