package auth

import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.SessionExpireException

/**
 * Error codes that mean the user is not (or no longer) signed in.
 */
class AuthErrorCodes {
    companion object {
        fun Int.isAuthenticationError(): Boolean =
            this == AuthenticationFailException.code || this == SessionExpireException.code
    }
}
