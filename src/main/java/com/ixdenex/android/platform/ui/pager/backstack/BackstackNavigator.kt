package com.ixdenex.android.platform.ui.pager.backstack

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.platform.core.navigation.backstack.BackstackRouter

/**
 * Switches the tabs of a main screen and keeps the screens opened over them (in the source's
 * container, on the activity's back stack): a new tab hides the old tab's fragment and shows its
 * own; selecting the shown tab again closes what was opened over it.
 */
class BackstackNavigator(
    private val activity: AppCompatActivity,
    private val source: FragmentPagerSource
) : BackstackRouter {

    interface BackstackListener {
        fun onFragmentShown(fragment: Fragment)
        fun onTabChanged(oldIndex: Int, newIndex: Int)
        fun onFragmentHidden(fragment: Fragment)
        fun onFragmentAttached(fragment: Fragment)
    }

    private var listener: BackstackListener? = null

    /** The selected tab; until the first selection, the tab of the shown page. */
    private var currentTab: Int? = null

    fun setListener(listener: BackstackListener?) {
        this.listener = listener
    }

    fun currentTab(): Int = currentTab ?: source.currentIndex()

    fun selectTab(index: Int) {
        if (index !in 0 until source.count()) return
        val oldIndex = currentTab()
        if (oldIndex == index) {
            // the shown tab again: back to its own page
            activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        currentTab = index
        source.getFragment(oldIndex)?.let { listener?.onFragmentHidden(it) }
        listener?.onTabChanged(oldIndex, index)
        source.getFragment(index)?.let { listener?.onFragmentShown(it) }
    }

    override fun open(screen: Class<out Fragment>, arguments: Bundle?) {
        val fragment = screen.getConstructor().newInstance().also { it.arguments = arguments }
        activity.supportFragmentManager.beginTransaction()
            .add(source.containerId(), fragment)
            .addToBackStack(screen.name)
            .commitAllowingStateLoss()
        listener?.onFragmentAttached(fragment)
    }
}
