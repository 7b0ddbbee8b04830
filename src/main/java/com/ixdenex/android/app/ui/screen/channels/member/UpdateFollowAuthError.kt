package com.ixdenex.android.app.ui.screen.channels.member

import com.ixdenex.android.domain.error.AuthenticationFailException
import kotlin.jvm.functions.Function0

/**
 * Each call returns the same AuthenticationFailException object rather than creating one.
 */
internal object UpdateFollowAuthError : Function0<Throwable> {
    override fun invoke(): Throwable = AuthenticationFailException
}
