package com.ixdenex.android.app.ui.screen.social

import androidx.fragment.app.Fragment
import com.ixdenex.android.app.ui.common.worker.SingleBackstackNavigator

/**
 * Keeps the visibility hints of the social host's fragments in step with its navigator: the
 * fragment left in the host's panel after a removal is the visible one.
 */
open class SocialWorkerListener(private val view: SocialView?) : SingleBackstackNavigator.NavigatorListener {
    override fun onPageChanged(page: Int, previousPage: Int) {
    }

    override fun onFragmentRemoved(fragment: Fragment) {
        fragment.setUserVisibleHint(false)
        view?.getPanelFragment()?.setUserVisibleHint(true)
    }

    override fun onFragmentAdded(fragment: Fragment) {
        fragment.setUserVisibleHint(true)
    }

    override fun onFragmentRevealed(fragment: Fragment) {
        fragment.setUserVisibleHint(true)
    }
}

/** The presenter's listener on the host's navigator: shown fragments visible, hidden ones not. */
class SocialPresenterListener : SocialWorkerListener(null)
