/*
 * Lists the two authentication screens, login and sign-up.
 */
package com.ixdenex.android.app.ui.screen.social

enum class AuthScreen {
    LOGIN,
    SIGN_UP
}
