package com.ixdenex.android.app.ui.common.worker

import app.common.args.FragmentLauncher
import app.common.args.RequestArgs

/**
 * A navigator that opens screens ([registerHandler]), goes back with an optional result, and is
 * told when the user switches pages.
 */
interface Navigator : FragmentLauncher {
    fun navigateBack(request: RequestArgs?)
    fun onPageSwitched(index: Int, previousIndex: Int)
}
