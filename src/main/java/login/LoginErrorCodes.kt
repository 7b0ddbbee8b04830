package login

import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.AuthenticationFailException

/**
 * Error codes that mean the login itself failed (the account could not be authenticated), for
 * which the sign-up and terms screens show the fixed login-failure message.
 */
object LoginErrorCodes {
    @JvmStatic
    fun isLoginFailure(code: Int): Boolean =
        code == AuthenticationFailException.code || code == AccountException.CredentialsInvalidException.code
}
