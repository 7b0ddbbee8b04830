/*
 * Lists the four ways to sign in: email and three social providers.
 */
package com.ixdenex.android.app.ui.screen.social.login

enum class LoginType {
    EMAIL,
    GOOGLE,
    FACEBOOK,
    SNAPCHAT
}
