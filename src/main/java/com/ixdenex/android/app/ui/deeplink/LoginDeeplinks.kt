/*
 * Answers the social landing link with an explicit intent for SocialLandingActivity; it takes no
 * extras, so no link parameters are forwarded.
 */
package com.ixdenex.android.app.ui.deeplink

import android.content.Context
import android.content.Intent
import com.airbnb.deeplinkdispatch.DeepLink
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity

object LoginDeeplinks {
    @DeepLink
    @JvmStatic
    fun launchSocialLanding(context: Context): Intent {
        return Intent(context, SocialLandingActivity::class.java)
    }
}
