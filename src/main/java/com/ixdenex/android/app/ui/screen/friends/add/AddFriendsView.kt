/*
 * Declares the calls a presenter makes on the add-friends screen. These cover a separate error
 * message per failed source, the progress state, and three friend lists (contacts, Facebook,
 * featured), each with a suggestion flag. They also cover opening a profile, uploading emails, the
 * next button's state and navigation after skip.
 */
package com.ixdenex.android.app.ui.screen.friends.add

import app.mvp.BaseView
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.model.IxdenexUser

/**
 * The older add-friends screen (AddFriendsFragment) as its presenter drives it.
 */
interface AddFriendsView : BaseView {
    fun showServerError()
    fun showConnectivityError()
    fun showError()
    fun showFriendsError()
    fun showNoConnectionError()
    fun showFacebookContactsError()
    fun showFacebookFriendsError()
    fun showFacebookFeaturedError()
    fun openUserProfile(user: IxdenexUser)
    fun showProgress(isShown: Boolean)
    fun showContactFriends(users: List<User>, composeSuggestion: Boolean)
    fun showFacebookFriends(users: List<User>, composeSuggestion: Boolean)
    fun showFeaturedFriends(users: List<User>, composeSuggestion: Boolean)
    fun uploadEmails(emails: List<String>)
    fun setNextButtonState(updateState: Boolean)
    fun navigateAfterSkip()
}
