/*
 * Holds one process-wide, nullable result callback shared by the caller and GoogleLoginActivity;
 * the sealed GoogleLoginResult lets the receiver handle success with the account, failure with the
 * ApiException, or cancellation exhaustively.
 */
package com.ixdenex.android.googlelogin

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

object GoogleLoginHolder {
    var callback: ((GoogleLoginResult) -> Unit)? = null

    fun clear() {
        callback = null
    }

    sealed class GoogleLoginResult {
        class GoogleLoginSuccess(val account: GoogleSignInAccount): GoogleLoginResult()
        class GoogleLoginFailure(val e: ApiException): GoogleLoginResult()
        object GoogleLoginCancelled: GoogleLoginResult()
    }
}
