package com.ixdenex.android.app.ui.common.worker

import androidx.fragment.app.Fragment

/**
 * The pages a [SingleBackstackNavigator] works on and the one container fragments are pushed
 * into over them.
 */
interface NavigatorDelegate {
    fun pageCount(): Int
    fun currentPage(): Int
    fun setCurrentPage(index: Int)
    fun pageFragment(index: Int): Fragment?
    fun containerId(): Int
}
