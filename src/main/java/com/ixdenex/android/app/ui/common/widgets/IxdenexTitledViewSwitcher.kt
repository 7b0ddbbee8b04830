/*
 * Header row with a title and two image buttons that switch between list and grid layouts. Button
 * clicks only assign selection, and its setter restyles both buttons and notifies the listener.
 * The binding is created by initView in the constructors. Title or selection values set while it
 * is null are stored without touching the UI.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.deselectView
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebounceClick
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ViewType
import app.ui.binding.TitledViewSwitcherBinding

/**
 * Both constructors require a non-null AttributeSet, so the view is meant to come from a layout.
 */
class IxdenexTitledViewSwitcher : RelativeLayout {
    private var binding: TitledViewSwitcherBinding? = null

    var title: String? = null
        set(_title) {
            field = _title
            binding?.tabTitle?.text = _title
        }

    /**
     * The GRID initializer bypasses the setter, so buttons start unstyled and the listener is not
     * called. Reassigning the current value notifies the listener again.
     */
    var selection = ViewType.GRID
        set(_selection) {
            field = _selection
            // Only LIST and GRID restyle and notify; any other ViewType is just stored.
            when (field) {
                ViewType.LIST -> {
                    // update selection
                    listener?.onSelectionChanged(ViewType.LIST)
                    binding?.run {
                        styleSelected(switcherButtonList)
                        styleUnselected(switcherButtonGrid)
                    }
                }
                ViewType.GRID -> {
                    // update selection
                    listener?.onSelectionChanged(ViewType.GRID)
                    binding?.run {
                        styleSelected(switcherButtonGrid)
                        styleUnselected(switcherButtonList)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }

    var listener: SelectionListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with attachToParent true, so the switcher's layout becomes this view's
        // children.
        binding = TitledViewSwitcherBinding.inflate(LayoutInflater.from(context), this, true).apply {

            // Clicks go through the debounced click helper so rapid taps do not flip the selection
            // repeatedly.
            switcherButtonList.setDebounceClick {
                selection = ViewType.LIST
            }

            switcherButtonGrid.setDebounceClick {
                selection = ViewType.GRID
            }
        }
    }

    private fun styleSelected(imageButton: ImageButton) {
        imageButton.selectView()
        imageButton.drawable.setTint(ContextCompat.getColor(imageButton.context, R.color.black))
    }

    private fun styleUnselected(imageButton: ImageButton) {
        imageButton.deselectView()
        imageButton.drawable.setTint(ContextCompat.getColor(imageButton.context, R.color.ixdenex_tab_unselected))
    }

    interface SelectionListener {
        fun onSelectionChanged(type: ViewType)
    }
}
