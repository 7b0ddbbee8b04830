package com.ixdenex.android.app.ui.screen.friends.fb

import app.mvp.BaseView

/**
 * The older Facebook friend finder (FindFacebookFriendsFragment) as its presenter drives it.
 */
interface FindFacebookFriendsView : BaseView {
    fun showServerError()
    fun showNoConnectionError()
    fun showDownloadTimeoutError()
    fun showLocalError()
    fun openSetUsername(generatedUsername: String?, fbEmail: String?)
    fun openAddFriendsWithFacebook()
    fun openAddFriendsWithoutFacebook()
    fun showPermissionDialog()
    fun showFbAccountTakenError()
}
