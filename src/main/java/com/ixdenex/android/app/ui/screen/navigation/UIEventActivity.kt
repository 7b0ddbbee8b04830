/*
 * Abstract base activity that is its own UIEventView; each time a presenter is created, it first
 * prepares the activity with ActivityUtils and then returns a new UIEventDelegate.
 */
package com.ixdenex.android.app.ui.screen.navigation

import com.ixdenex.android.app.ui.base.component.activity.BaseNavActivity
import com.ixdenex.android.app.util.ActivityUtils

abstract class UIEventActivity : BaseNavActivity<UIEventDelegate, UIEventView>(), UIEventView {

    override fun createPresenter(): UIEventDelegate {
        ActivityUtils.prepare(this)
        return UIEventDelegate()
    }
}
