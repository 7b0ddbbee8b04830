package errors

import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.SessionExpireException

/**
 * Checks on the error codes carried by domain exceptions.
 */
object ErrorCodes {
    /** The call needs a signed-in user: authentication failed or the session expired. */
    @JvmStatic
    fun requiresSignUp(code: Int): Boolean =
        code == AuthenticationFailException.code || code == SessionExpireException.code

    @JvmStatic
    fun requiresLogin(code: Int): Boolean = requiresSignUp(code)

    @JvmStatic
    fun isSocialConnectionRequired(code: Int): Boolean = requiresSignUp(code)

    /** No connection, or the connection timed out. */
    @JvmStatic
    fun isOffline(code: Int): Boolean =
        code == NoConnectionException.code || code == ConnectionTimeoutException.code
}
