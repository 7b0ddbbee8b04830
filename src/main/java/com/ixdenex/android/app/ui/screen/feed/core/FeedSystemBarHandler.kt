/*
 * Themes the window for the feed while its lifecycle is resumed and restores the window on pause.
 * init must run before the lifecycle is resumed. It captures the activity's current bar colors,
 * then registers an observer. On each resume the observer sets a transparent status bar and a
 * black navigation bar and keeps the screen on. On each pause it puts the captured colors back and
 * clears that flag.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor

class FeedSystemBarHandler {
    private var activity: FragmentActivity? = null

    private var statusBarColor: Int? = null

    private var navigationBarColor: Int? = null

    fun init(activity: FragmentActivity, lifecycle: Lifecycle) {
        this.activity = activity

        // These colors are read before the observer runs, so that pause restores the colors the
        // activity had before the feed changed them.
        statusBarColor = activity.window.statusBarColor
        navigationBarColor = activity.window.navigationBarColor

        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                activity.window.statusBarColor = activity.getContextColor(R.color.transparent)
                activity.window.navigationBarColor = activity.getContextColor(R.color.black)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            override fun onPause(owner: LifecycleOwner) {
                activity.window.statusBarColor = checkNotNull(statusBarColor)
                activity.window.navigationBarColor = checkNotNull(navigationBarColor)
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        })
    }
}
