/*
 * Supplies the AuthenticationFailException object as the Throwable each time this is invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import com.ixdenex.android.domain.error.AuthenticationFailException

internal object UpdateFollowAuthError : () -> Throwable {
    override fun invoke(): Throwable = AuthenticationFailException
}
