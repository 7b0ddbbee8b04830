/*
 * Takes no input and returns the AuthenticationFailException object as a Throwable on every call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import com.ixdenex.android.domain.error.AuthenticationFailException

internal object FavoritingAuthenticationError : () -> Throwable {

    override fun invoke() = AuthenticationFailException
}
