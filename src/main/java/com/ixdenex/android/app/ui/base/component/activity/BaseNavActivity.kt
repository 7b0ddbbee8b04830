/*
 * Combines the presenter-based activity base with NavigationHost, so screens get typed presenters
 * and navigation checks.
 */
package com.ixdenex.android.app.ui.base.component.activity

import androidx.navigation.NavDirections
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter

abstract class BaseNavActivity<T : WeakRefViewPresenter<V>, V : BaseView> :
    BaseIxdenexActivity<T, V>(), NavigationHost {

    override fun canNavigate(direction: NavDirections): Boolean {
        // The qualified super call uses NavigationHost's own canNavigate answer for each
        // direction.
        return super<NavigationHost>.canNavigate(direction)
    }
}
