package com.ixdenex.android.app.ui.base.component

/**
 * A screen that provides the listeners of the dialogs it opens, looked up by the dialog's class
 * and the listener type wanted (null when it has none).
 */
interface ScopedComponent {
    fun <T> provideListener(dialog: Class<*>, listenerClass: Class<T>): T?
}
