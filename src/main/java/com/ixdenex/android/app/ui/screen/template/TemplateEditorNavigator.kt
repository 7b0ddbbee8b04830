package com.ixdenex.android.app.ui.screen.template

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.app.ui.screen.template.export.TemplateExportFragment
import com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser.TemplateThumbnailChooserFragment
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

/**
 * Pushes template export screens as replaced fragments in containerId, each tagged and added to
 * the back stack under its Action tag.
 */
@Suppress("MemberVisibilityCanBePrivate")
class TemplateEditorNavigator constructor(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int
) {
    companion object

    val isBackStackEmpty: Boolean
        get() = fragmentManager.backStackEntryCount == 0

    enum class Action(val tag: String, val javaClass: KClass<out Fragment>) {
        ToExport("Export", TemplateExportFragment::class),
        ToThumbnailChooser("ThumbnailChooser", TemplateThumbnailChooserFragment::class),
    }

    fun navigateTo(action: TemplateEditorNavigator.Action) {
        val ft = fragmentManager.beginTransaction()
        // Builds the fragment through its primary constructor with no arguments. If there is none,
        // an empty transaction is still committed.
        val newFragment: Fragment? = action.javaClass.primaryConstructor?.call()
        if (newFragment != null) {
            ft.replace(containerId, newFragment, action.tag)
            ft.addToBackStack(action.tag)
        }
        ft.commit()
    }

    /**
     * Removes the top Action fragment, then pops its back stack entry right away so the stack
     * matches the screen. Does nothing when no Action fragment is present or the state is saved.
     */
    fun popTemplateScreen() {
        try {
            // Most recently added fragment that was opened through an Action
            val action =
                fragmentManager.fragments.reversed().firstOrNull { fragment ->
                    Action.values().any { action -> fragment.tag == action.tag }
                }
            if (action != null && !fragmentManager.isStateSaved) {
                fragmentManager.beginTransaction()
                    .remove(action)
                    .commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
                fragmentManager.popBackStackImmediate()
            }
        } catch (t: Throwable) {
            // Failures while popping are ignored
        }
    }
}
