package com.ixdenex.android.app.ui.screen.signup

import app.mvp.BaseView

/**
 * The older sign-up page (SignupFragment) as its presenter drives it.
 */
interface SignupView : BaseView {
    fun onValidatingInput()
    fun onInputInvalid(validationResult: Int)
    fun onInputValid()
    fun onCheckingUsername()
    fun onUsernameAvailable()
    fun onUsernameTaken(vararg validUsernameSuggestions: String)
    fun onUsernameCheckFailed(error: Int)
    fun onSigningUp()
    fun onSignupSucceeded()
    fun onSignupFailed(authenticateResult: Int)
}
