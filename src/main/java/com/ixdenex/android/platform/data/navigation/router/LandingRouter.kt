package com.ixdenex.android.platform.data.navigation.router

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * Opens other activities from the main landing screen (held weakly, so the router does not
 * keep a closed screen).
 */
class LandingRouter(activity: Activity) {

    private val activityRef = WeakReference(activity)

    fun navigateTo(screen: Class<out Activity>) {
        val activity = activityRef.get() ?: return
        if (!activity.isFinishing) activity.startActivity(Intent(activity, screen))
    }
}
