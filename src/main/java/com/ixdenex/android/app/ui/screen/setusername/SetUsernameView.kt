/*
 * Declares the callbacks a presenter uses to drive the username step: error codes as integers,
 * loading and progress states, checking and submitting, success with the auth type, and
 * availability with suggested names.
 */
package com.ixdenex.android.app.ui.screen.setusername

import app.mvp.BaseView

/**
 * The older username step (SetUsernameFragment) as its presenter drives it.
 */
interface SetUsernameView : BaseView {
    fun showError(message: Int)
    fun onLoginError(error: Int)
    fun submitUsername()
    fun onSuccess(isLogin: Boolean, authType: Class<*>)
    fun checkUsername()
    fun onSuggestionsReceived(isAvailable: Boolean, vararg suggestions: String)
    fun showLoading()
    fun showProgress()
    fun onError(error: Int)
    fun showLoadingIndicator()
}
