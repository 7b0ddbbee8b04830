/*
 * Runs the Facebook connect step on a main-thread coroutine scope and turns its outcome into one
 * view call. findFacebookFriends asks the social session, then branches on the login and new-user
 * flags and on the current access token's permissions. Each caught exception type maps to its own
 * error message, with anything unknown shown as a server error. skip opens the add-friends screen
 * without Facebook, and onDestroy cancels a pending request.
 */
package com.ixdenex.android.app.ui.screen.friends.fb

import com.facebook.AccessToken
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mvp.BasePresenter

/**
 * Presenter of the older Facebook friend finder: connects the user's Facebook account through the
 * app's social session ([facebookSession]); with the friends permission granted the add-friends
 * screen opens with Facebook, else the user is asked for it.
 */
class FindFacebookFriendsPresenter(
    private val facebookSession: SocialSessionService,
    private val navigator: Navigator,
) : BasePresenter<FindFacebookFriendsView>() {

    /**
     * MainScope uses the main dispatcher, so the view calls after the suspending getSession run on
     * the UI thread.
     */
    private val scope = MainScope()

    fun navigateTo(screen: Class<*>, args: NavigationArgs) = navigator.navigateTo(screen, args)

    fun skip() = view.openAddFriendsWithoutFacebook()

    fun findFacebookFriends() {
        scope.launch {
            try {
                val result = facebookSession.getSession()
                when {
                    // Order matters here: a user who is not logged in but is new goes to username
                    // setup, and only an existing user who is not logged in counts as a server
                    // error.
                    !result.loggedIn && result.isNewUser -> view.openSetUsername(result.username, result.email)
                    !result.loggedIn -> view.showServerError()
                    // Once logged in, the Facebook SDK's current token decides. A missing token,
                    // or one without user_friends, falls through to the permission dialog.
                    AccessToken.getCurrentAccessToken()?.permissions?.contains("user_friends") == true ->
                        view.openAddFriendsWithFacebook()
                    else -> view.showPermissionDialog()
                }
            } catch (e: CancellationException) {
                // Rethrown so that the catch-all below does not turn a cancelled request, such as
                // one stopped by onDestroy, into a server error.
                throw e
            } catch (e: SocialFeatureException.AlreadyTakenException) {
                view.showFbAccountTakenError()
            } catch (e: NoConnectionException) {
                view.showNoConnectionError()
            } catch (e: ConnectionTimeoutException) {
                view.showDownloadTimeoutError()
            } catch (e: Exception) {
                view.showServerError()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
    }
}
