package com.ixdenex.android.app.ui.screen.login

import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import mvp.BasePresenter

/**
 * Presenter of the older log-in page: Facebook log-in through the app's social session
 * ([facebookSession], the server registers or logs the user in), screens opened through the
 * page's navigator.
 */
class LoginPresenter(
    private val navigator: Navigator,
    private val facebookSession: SocialSessionService,
) : BasePresenter<LoginView>() {

    private val scope = MainScope()

    override fun onStart() {
        // A user who logged in on a screen opened from here leaves the log-in page.
        if (isUserLoggedIn()) view.onAuthStateChanged(true)
    }

    fun navigateTo(screen: Class<*>) = navigator.navigateTo(screen, NavigationArgs.Builder().build())

    fun navigateTo(screen: Class<*>, args: NavigationArgs) = navigator.navigateTo(screen, args)

    /** Finishes the page's activity with the args' result. */
    fun navigateTo(args: NavigationArgs) = navigator.finishWithResult(args)

    fun navigateBack() = navigator.navigateBack()

    fun onFacebookClicked() = connectFacebook()

    fun onRetryClicked() = connectFacebook()

    /** The log-in is done: nothing of it runs on. */
    fun onLoginComplete() = scope.coroutineContext.cancelChildren()

    private fun connectFacebook() {
        scope.launch {
            try {
                val result = facebookSession.getSession()
                when {
                    result.loggedIn -> view.onLoginSuccess()
                    // A Facebook user without an account here picks a username first.
                    result.isNewUser -> view.navigateToSetUsername(result.username, result.email)
                    else -> view.showLoginFailed()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: NoConnectionException) {
                view.showNoConnectionError()
            } catch (e: ConnectionTimeoutException) {
                view.showDownloadTimeoutError()
            } catch (e: Exception) {
                view.showServerError()
            } finally {
                view.hideLoadingIndicator()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
    }
}
