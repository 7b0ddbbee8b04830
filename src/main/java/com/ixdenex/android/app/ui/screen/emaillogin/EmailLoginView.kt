package com.ixdenex.android.app.ui.screen.emaillogin

import app.mvp.BaseView

/**
 * The older e-mail log-in page (EmailLoginFragment) as its presenter drives it.
 */
interface EmailLoginView : BaseView {
    fun submitLogin()
    fun onSignInResult(success: Boolean)
    fun onLoginCancelled()
    fun onRegisterRequested()
    fun onEmailSignupRequested()
    fun onLoginError(code: Int)
    fun onValidationError(code: Int)
    fun onServerError(code: Int)
    fun onLoginDismissed()
}
