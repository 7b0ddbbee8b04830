/*
 * Opens tab 1 of MainLandingActivity: when already there, it switches the tab in place and returns
 * an empty Intent; otherwise it launches the activity with a tab extra of 1.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity

object DiscoveryDeeplinks {

    @DeepLink(Route.DISCOVERY_TAB)
    @JvmStatic
    fun launchDiscoveryTab(context: Context): Intent {
        return if (context is MainLandingActivity) {
            context.selectTab(1)
            Intent()
        } else {
            val intent = Intent(context, MainLandingActivity::class.java)
            intent.putExtra("tab", 1)
            intent
        }
    }
}
