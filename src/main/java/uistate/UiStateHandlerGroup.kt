package uistate

import android.app.Activity

/**
 * The UI-state handlers [analytics.Analytics] is built with: the app's launch (Application start →
 * the main screen's contents ready) and the screen currently started.
 */
interface UiStateHandlerGroup {
    fun onAppStarted()
    fun onContentsReady()
    fun register(activity: Activity)
}
