package com.ixdenex.android.app.ui.screen.login

import app.mvp.BaseView

/**
 * The older log-in page (LoginFragment) as its presenter drives it.
 */
interface LoginView : BaseView {
    fun showNoConnectionError()
    fun showDownloadTimeoutError()
    fun showServerError()
    fun showLocalError()
    fun hideLoadingIndicator()
    fun onLoginSuccess()
    fun showLoginFailed()
    fun onAuthStateChanged(isAuthenticated: Boolean)
    fun navigateToSetUsername(userId: String?, userEmail: String?)
    fun setVideoBackground(videoURI: String)
}
