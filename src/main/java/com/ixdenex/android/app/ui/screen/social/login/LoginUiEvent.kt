/*
 * Defines the events a login screen emits: it was dismissed or cancelled, a social connection
 * finished with a new-user flag, an error occurred with an optional provider, or a provider option
 * became available or unavailable.
 */
package com.ixdenex.android.app.ui.screen.social.login

sealed class LoginUiEvent {
    object Dismissed: LoginUiEvent()
    object Cancelled: LoginUiEvent()
    data class ConnectedToSocial(val socialType: SocialType, val isNewUser: Boolean): LoginUiEvent()
    data class ConnectionError(val throwable: Throwable, val type: SocialType?): LoginUiEvent()
    data class LoginOptionAccessibility(val type: SocialType, val accessible: Boolean) : LoginUiEvent()

    /**
     * value holds the lowercase provider name as a string.
     */
    enum class SocialType(val value: String) {
        Facebook("facebook"),
        Snapchat("snapchat"),
        Google("google")
    }
}
