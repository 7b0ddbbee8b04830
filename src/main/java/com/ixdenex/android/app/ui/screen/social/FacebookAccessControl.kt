package com.ixdenex.android.app.ui.screen.social

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flags.ServerFlag

/**
 * Reads the "show_facebook_login" remote-config value (false when the config does not set it).
 */
class FacebookAccessControl : ServerFlag(
    keyWillShowFacebookLogin,
    { FirebaseRemoteConfig.getInstance().getValue("show_facebook_login").asBoolean() }
) {
    companion object {
        const val keyWillShowFacebookLogin = "key-will-show-facebook"
    }
}
