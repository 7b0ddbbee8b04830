/*
 * Inline search bar built from an inflated layout: a text field with a search icon, a clear button
 * and a cancel button. The constructor inflates the layout, sizes and pads the bar, and wires the
 * two buttons. Clear empties the text, while cancel also drops focus. Enabling or disabling the
 * bar is passed on to the field and both buttons.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.requireView

/**
 * Works like a traditional search view but without the popup behaviour.
 */
class LMStaticSearchView : LinearLayout {
    private val actionClearSearch: View by requireView(R.id.actionClearSearch)
    private val actionCancelSearch: View by requireView(R.id.actionCancelSearch)
    private val fieldSearch: EditText by requireView(R.id.fieldSearch)
    private val mainSearchIcon: View by requireView(R.id.mainSearchIcon)
    private val hintBox: View by requireView(R.id.hintBox)

    /**
     * Delegates with a default style attribute of 0 so that both constructors run setupView.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setupView(context)
    }

    private fun setupView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // The child views resolved by requireView come from this layout, so inflation must happen
        // before any of them is used below.
        inflater.inflate(R.layout.widget_search_view_static, this)
        orientation = HORIZONTAL

        // Set height and padding
        minimumHeight = resources.getDimension(R.dimen.common_panel_height).toInt()
        // The same margin_10dp dimension, read in pixels as a float and truncated, pads all four
        // sides.
        setPadding(resources.getDimension(R.dimen.margin_10dp).toInt(),
                resources.getDimension(R.dimen.margin_10dp).toInt(),
                resources.getDimension(R.dimen.margin_10dp).toInt(),
                resources.getDimension(R.dimen.margin_10dp).toInt())

        actionClearSearch.setOnClickListener { v -> onClearClicked(v) }
        actionCancelSearch.setOnClickListener { v -> onCancelClicked(v) }

        mainSearchIcon.show()
        hintBox.hide()
    }

    private fun onClearClicked(v: View) {
        fieldSearch.setText("")
        actionClearSearch.hide()
    }

    private fun onCancelClicked(v: View) {
        actionCancelSearch.hide()
        fieldSearch.setText("")
        fieldSearch.clearFocus()
    }

    override fun setEnabled(enabled : Boolean) {
        super.setEnabled(enabled)

        fieldSearch.isEnabled = enabled
        actionCancelSearch.isEnabled = enabled
        actionClearSearch.isEnabled = enabled
    }
}
