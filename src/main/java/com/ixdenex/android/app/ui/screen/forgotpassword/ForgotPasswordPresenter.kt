package com.ixdenex.android.app.ui.screen.forgotpassword

import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.usecase.social.auth.ForgotPasswordUseCase
import com.ixdenex.android.platform.infrastructure.validation.input.email.EmailValidator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Password reset: a valid address is sent to the server; once the reset mail is on its way the
 * screen ends, handing the address back with the args' request code as its result.
 */
class ForgotPasswordPresenter(
    private val emailValidator: EmailValidator,
    private val resetPassword: ForgotPasswordUseCase,
    private val navigator: Navigator,
) : WeakRefViewPresenter<ForgotPasswordView>() {

    private val scope = MainScope()

    fun validateEmail(email: String) {
        if (emailValidator.isValid(email)) view.submitEmail() else view.showInvalidEmailError()
    }

    fun requestPasswordReset(email: String) {
        view.onResetSuccess()
        scope.launch {
            try {
                resetPassword.requestPasswordReset(email.trim())
                view.onResetCompleted()
                view.sendResetRequest()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                when (e) {
                    NoConnectionException -> view.showNoConnectionError()
                    ConnectionTimeoutException -> view.showDownloadTimeoutError()
                    ServerProblemException -> view.showServerError()
                    else -> view.showLocalError()
                }
            }
        }
    }

    /** Ends the screen with the args' extras, the request code being its result. */
    fun navigateTo(args: NavigationArgs) {
        navigator.finishWithResult(
            NavigationArgs.Builder().extras(args.extras).resultCode(args.requestCode).build()
        )
    }

    fun navigateBack() {
        navigator.navigateBack()
    }

    override fun onDestroy() {
        scope.cancel()
    }
}
