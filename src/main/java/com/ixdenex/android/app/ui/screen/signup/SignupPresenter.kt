/*
 * Validates sign-up input synchronously and reports only the first failing rule to the SignupView
 * as an integer code. It also checks a username with the server and creates the account, both in
 * coroutines on a main-thread scope. Each of these operations first calls the view's in-progress
 * callback, then one outcome callback from the coroutine unless it is cancelled. The scope lives
 * until onDestroy cancels it, so no launched work outlives the presenter. Navigation and analytics
 * are passed straight to the navigator and the analytics singleton.
 */
package com.ixdenex.android.app.ui.screen.signup

import android.util.Patterns
import com.ixdenex.android.analytics.Analytics
import com.ixdenex.android.app.data.interactors.analytics.event.SignupErrorEvent
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.IxdenexException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.SignUpUseCase
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mvp.BasePresenter
import java.util.regex.Pattern

/**
 * Presenter of the older sign-up page: the input is checked here (1 and 6: username characters and
 * length, 2: e-mail, 3: password length), the username with the server ([availability], which
 * suggests others when it is taken), then the account is created through the app's [signUpUseCase]
 * (512: e-mail in use, 513: username taken).
 */
class SignupPresenter(
    private val availability: UsernameValidator,
    private val signUpUseCase: SignUpUseCase,
    private val navigator: Navigator,
) : BasePresenter<SignupView>() {

    /**
     * MainScope combines a SupervisorJob with the main dispatcher, so view callbacks after the
     * suspending calls run on the main thread, and one failed coroutine does not cancel the
     * others.
     */
    private val scope = MainScope()
    /**
     * matches() requires the whole string to fit, so only lowercase ASCII letters, digits, '.' and
     * '_' pass: "ann_1" passes, while "Ann" fails on the capital.
     */
    private val usernameCharacters = Pattern.compile("^[a-z0-9._]+")
    /**
     * '.' does not match line terminators, and matches() needs the full string to be 3 to 30
     * characters long: "ab" fails and "abc" passes.
     */
    private val usernameLength = Pattern.compile(".{3,30}")
    /**
     * Only the length is checked here, 6 to 200 characters; any character except a line terminator
     * counts.
     */
    private val passwordLength = Pattern.compile(".{6,200}")

    /**
     * The rules run in a fixed order and the first failure wins, so length is tested before
     * characters: "a!" reports 6, not 1.
     */
    fun validateInput(username: String, mail: String, password: String) {
        view.onValidatingInput()
        when {
            !usernameLength.matcher(username).matches() -> view.onInputInvalid(6)
            !usernameCharacters.matcher(username).matches() -> view.onInputInvalid(1)
            // The e-mail may be left empty.
            mail.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(mail).matches() -> view.onInputInvalid(2)
            // An empty password fails here, because 0 characters is below the minimum of 6.
            !passwordLength.matcher(password).matches() -> view.onInputInvalid(3)
            else -> view.onInputValid()
        }
    }

    fun checkUsername(username: String) {
        view.onCheckingUsername()
        scope.launch {
            try {
                availability.ensureUsernameAvailable(username)
                view.onUsernameAvailable()
            } catch (e: CancellationException) {
                // The exception is rethrown so that cancellation from onDestroy is not caught by
                // the general Exception branch and reported to the view as a failed check.
                throw e
            } catch (e: UsernameException.AlreadyTakenException) {
                // This branch is tested before the broader ones, so a taken name reaches
                // onUsernameTaken and not a failure code. The suggestions are spread into the
                // vararg, and an empty list gives the view none.
                view.onUsernameTaken(*e.suggestedNames.toTypedArray())
            } catch (e: IxdenexException) {
                view.onUsernameCheckFailed(e.code)
            } catch (e: Exception) {
                // Any other exception reports 0, the same value signup uses when no specific code
                // applies.
                view.onUsernameCheckFailed(0)
            }
        }
    }

    /**
     * A null e-mail is sent as an empty string, matching validateInput, which allows an empty
     * e-mail. The use case takes the e-mail before the username, unlike this method's parameter
     * order.
     */
    fun signup(username: String, mail: String?, password: String) {
        view.onSigningUp()
        scope.launch {
            try {
                signUpUseCase.signUp(mail.orEmpty(), username, password)
                view.onSignupSucceeded()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Each failure maps to the same codes validateInput uses, so one set of messages
                // serves both paths: a server-side rejection of the username length reports 6,
                // like the local check. The when takes the first matching type, so the specific
                // exceptions must stay above the IxdenexException fallback.
                view.onSignupFailed(
                    when (e) {
                        is EmailException.InUseException -> 512
                        is UsernameException.AlreadyTakenException -> 513
                        is EmailException.InvalidException -> 2
                        is UsernameException.CharacterInvalidException -> 1
                        is UsernameException.LengthInvalidException -> 6
                        is PasswordValidationException -> 3
                        is IxdenexException -> e.code
                        else -> 0
                    }
                )
            }
        }
    }

    fun exit() = navigator.navigateBack()

    fun exitWithResult(args: NavigationArgs) = navigator.finishWithResult(args)

    /** Sends the event to analytics under its id. */
    fun trackEvent(id: Int, event: SignupErrorEvent) {
        // Builds one "Signup Error" event carrying the id and the event's four fields, then sends
        // it. No state is kept.
        Analytics.getInstance().event("Signup Error")
            .put("id", id)
            .put("type", event.type)
            .put("username", event.username)
            .put("email", event.email)
            .put("description", event.description)
            .send()
    }

    override fun onDestroy() {
        // Once the scope is cancelled, later checkUsername or signup calls still show their
        // in-progress callbacks, but the coroutines they launch are cancelled before their bodies
        // run.
        scope.cancel()
    }
}
