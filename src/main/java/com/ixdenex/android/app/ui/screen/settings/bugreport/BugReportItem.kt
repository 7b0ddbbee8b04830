/*
 * Shows one bug report option as a list row with the option's title. When the row is tapped, it
 * passes the option, the tapped view and the row position to the listener supplied in the
 * constructor.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setViewClickListener
import com.ixdenex.android.domain.entity.social.settings.BugReportOption
import app.ui.binding.OptionItemBinding
import com.xwray.groupie.viewbinding.BindableItem

internal class BugReportItem(
    val reportOption: BugReportOption?,
    private val actionListener: OptionClickListener
) : BindableItem<OptionItemBinding>() {

    override fun bind(viewBinding: OptionItemBinding, position: Int) {
        viewBinding.optionTitle.text = reportOption?.title
        // The position is the one given to this bind call. A null option still reaches the
        // listener, as null.
        viewBinding.root.setViewClickListener { actionListener.onOptionClick(reportOption, it, position) }
    }

    override fun initializeViewBinding(view: View): OptionItemBinding {
        return OptionItemBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.list_item_bug_report_options
    }

    interface OptionClickListener {
        fun onOptionClick(option: BugReportOption?, view: View, position: Int)
    }
}
