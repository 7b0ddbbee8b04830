/*
 * Sign-in methods as a closed set with string tags; the social methods sit under a nested sealed
 * branch.
 */
package com.ixdenex.android.app.ui.screen.social

sealed class AuthMethod(val tag: String) {
    object EmailAuth : AuthMethod("email")
    sealed class SocialAuth(tag: String) : AuthMethod(tag) {
        object FacebookAuth : SocialAuth("facebook")
        object SnapchatAuth : SocialAuth("snapchat")
        object GoogleAuth : SocialAuth("google")
    }
}
