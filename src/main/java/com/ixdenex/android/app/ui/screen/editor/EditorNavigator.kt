/*
 * Adds editor action fragments (export and thumbnail chooser) into one container on the back stack
 * and removes them again. showFragment tags each fragment and its back stack entry with the
 * action's tag. popLastActionFragment finds the topmost action fragment by that same tag, so both
 * depend on the Action values.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ixdenex.android.app.ui.screen.editor.export.RevampExportIxdenexFragment
import com.ixdenex.android.app.ui.screen.editor.thumbnailChooser.RevampThumbnailChooserFragment
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class EditorNavigator(private val fragmentManager: FragmentManager, private val containerId: Int) {
    /**
     * Each action pairs a fragment and back stack tag with the fragment class that is built by
     * reflection. Tags must stay distinct for the tag lookup to work.
     */
    enum class Action(val tag: String, val javaClass: KClass<out Fragment>) {
        ToExport("Export", RevampExportIxdenexFragment::class),
        ToThumbnailChooser("ThumbnailChooser", RevampThumbnailChooserFragment::class),
    }

    companion object

    val isBackStackEmpty: Boolean
        get() = fragmentManager.backStackEntryCount == 0

    fun showFragment(action: Action) {
        fragmentManager.beginTransaction().apply {
            // The fragment is built by calling its primary constructor with no arguments. If the
            // class has no primary constructor, nothing is added and an empty transaction is still
            // committed.
            val newFragment = action.javaClass.primaryConstructor?.call() as Fragment?
            if (newFragment != null) {
                add(containerId, newFragment, action.tag)
                addToBackStack(action.tag)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }
        }.commit()
    }

    /**
     * Pop the last action fragment. If this fails to find a Fragment corresponding to an action
     * launched with [showFragment], or the state is already saved, the backstack will not be
     * popped, failing silently.
     */
    fun popLastActionFragment() {
        runCatching {
            val fragmentsUnderAction = fragmentManager.fragments.findLast { fragment -> Action.values().any { fragment.tag == it.tag } }

            fragmentsUnderAction?.takeIf { !fragmentManager.isStateSaved }?.let { fragment ->
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
                fragmentManager.popBackStackImmediate()
            }
        }
    }
}
