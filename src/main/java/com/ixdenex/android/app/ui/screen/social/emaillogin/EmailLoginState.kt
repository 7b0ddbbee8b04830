/*
 * Effects sent while a login runs and after it succeeds.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin

sealed class EmailLoginState {
    object LoadingState : EmailLoginState()
    object SuccessState : EmailLoginState()
}
