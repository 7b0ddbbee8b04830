package com.ixdenex.android.app.ui.screen.social

import androidx.fragment.app.Fragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.worker.NavigatorDelegate

/**
 * The one page of the social host: whatever its panel shows, in R.id.panel_fragment.
 */
class SocialRepository(private val view: SocialView) : NavigatorDelegate {
    override fun pageCount(): Int = 1

    override fun currentPage(): Int = 0

    // The one page is always the current one.
    override fun setCurrentPage(index: Int) {}

    override fun pageFragment(index: Int): Fragment? = view.getPanelFragment()

    override fun containerId(): Int = R.id.panel_fragment
}
