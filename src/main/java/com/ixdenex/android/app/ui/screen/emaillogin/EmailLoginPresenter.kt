/*
 * Handles the e-mail log-in page's actions for its EmailLoginView: local checks of the entered
 * name and password, the log-in call, Facebook sign-in, navigation and error analytics. Log-in and
 * Facebook work run as coroutines on a MainScope owned by the presenter. Their outcomes go back to
 * the view as success, validation, log-in or server-error callbacks. onDestroy cancels that scope,
 * ending any work still running.
 */
package com.ixdenex.android.app.ui.screen.emaillogin

import android.util.Patterns
import com.ixdenex.android.analytics.Analytics
import com.ixdenex.android.app.data.interactors.analytics.events.LoginErrorEvent
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.ui.screen.forgotpassword.ForgotPasswordFragment
import com.ixdenex.android.app.ui.screen.setusername.SetUsernameFragment
import com.ixdenex.android.domain.error.IxdenexException
import com.ixdenex.android.domain.usecase.social.auth.LoginUseCase
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import login.LoginErrorCodes
import mvp.BasePresenter
import java.util.regex.Pattern

/**
 * Presenter of the older e-mail log-in page: the input is checked here (codes 1 and 6: username
 * characters and length, 3: password length), the log-in runs through the app's [loginUseCase],
 * the Facebook log-in through its social session.
 */
class EmailLoginPresenter(
    private val analyticsSource: String?,
    private val loginUseCase: LoginUseCase,
    private val facebookSession: SocialSessionService,
    private val navigator: Navigator,
) : BasePresenter<EmailLoginView>() {

    private val scope = MainScope()
    /**
     * Anchored only at the start, but matches() requires the whole input to match. Every character
     * must therefore be a lowercase letter, digit, dot or underscore.
     */
    private val usernameCharacters = Pattern.compile("^[a-z0-9._]+")
    /**
     * With matches(), this accepts 3 to 30 characters; for example, "ab" gives code 6.
     */
    private val usernameLength = Pattern.compile(".{3,30}")
    private val passwordLength = Pattern.compile(".{6,200}")

    fun validateLogin(email: String, password: String) {
        val isEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        when {
            // A valid e-mail skips both username checks. Otherwise length is checked before
            // characters, so "A" reports 6, not 1.
            !isEmail && !usernameLength.matcher(email).matches() -> view.onValidationError(6)
            !isEmail && !usernameCharacters.matcher(email).matches() -> view.onValidationError(1)
            // Applies to e-mails and usernames alike: 6 to 200 characters.
            !passwordLength.matcher(password).matches() -> view.onValidationError(3)
            else -> view.submitLogin()
        }
    }

    fun login(email: String, password: String) {
        scope.launch {
            try {
                loginUseCase.login(email, password)
                view.onSignInResult(true)
            } catch (e: CancellationException) {
                // Rethrown so the catch-all below does not report a cancelled log-in as a failed
                // sign-in.
                throw e
            } catch (e: IxdenexException) {
                // Codes that LoginErrorCodes treats as log-in failures all show the view's 516
                // error; any other code is shown as a server error.
                if (LoginErrorCodes.isLoginFailure(e.code)) view.onLoginError(516) else view.onServerError(e.code)
            } catch (e: Exception) {
                // Any other exception is shown as a failed sign-in.
                view.onSignInResult(false)
            }
        }
    }

    fun connectToFacebook() {
        scope.launch {
            try {
                val result = facebookSession.getSession()
                when {
                    // An existing session is checked before isNewUser, so it wins when both are
                    // set.
                    result.loggedIn -> view.onSignInResult(true)
                    // A Facebook user without an account here picks a username first (203).
                    result.isNewUser -> navigator.navigateTo(
                        SetUsernameFragment::class.java,
                        NavigationArgs.Builder().put("username", result.username).put("email", result.email)
                            .requestCode(203).build()
                    )
                    else -> view.onSignInResult(false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: IxdenexException) {
                view.onServerError(e.code)
            } catch (e: Exception) {
                view.onSignInResult(false)
            }
        }
    }

    /** The neutral button of the page's dialogs tries the Facebook log-in again. */
    fun onDialogNeutralAction() = connectToFacebook()

    fun openForgotPassword() =
        navigator.navigateTo(ForgotPasswordFragment::class.java, NavigationArgs.Builder().requestCode(202).build())

    fun navigateBack() = navigator.navigateBack()

    fun finishWithResult(args: NavigationArgs) = navigator.finishWithResult(args)

    fun showDialog(dialog: Class<*>, args: NavigationArgs) = navigator.showDialog(dialog, args)

    /** Sends the event to analytics under its id. */
    fun trackEvent(id: Int, event: LoginErrorEvent) {
        // Sent as a "Login Error" event tagged with the page's analytics source, which may be
        // null.
        Analytics.getInstance().event("Login Error")
            .put("id", id)
            .put("input", event.input)
            .put("message", event.message)
            .put("source", analyticsSource)
            .send()
    }

    override fun onDestroy() {
        // After this, launching on the cancelled scope runs nothing, so the presenter is not
        // reused.
        scope.cancel()
    }
}
