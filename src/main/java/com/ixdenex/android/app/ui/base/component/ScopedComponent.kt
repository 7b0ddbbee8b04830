package com.ixdenex.android.app.ui.base.component

/**
 * A screen that provides the dependencies of the screens it opens (e.g. a dialog's listeners),
 * looked up by the opened screen's class and the type wanted.
 */
interface ScopedComponent {
    fun getDependency(owner: Class<*>, type: Class<*>): Any?
}
