package com.ixdenex.android.app.ui.screen.social

import analytics.Analytics
import flags.ServerFlag

/**
 * Turns false when the analytics value "show_facebook_login" gives no Boolean.
 */
class FacebookAccessControl : ServerFlag(
    keyWillShowFacebookLogin,
    { Analytics.get().getValue("show_facebook_login").asBoolean() ?: false }
) {
    companion object {
        const val keyWillShowFacebookLogin = "key-will-show-facebook"
    }
}
