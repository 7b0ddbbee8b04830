package com.ixdenex.android.app.ui.screen.channels.member

import kotlin.jvm.functions.Function0

/**
 * Returns the wrapped throwable unchanged; calling it never creates a new error.
 */
internal class UpdateFollowStatusError(private val throwable: Throwable) : Function0<Throwable> {
    override fun invoke(): Throwable = throwable
}
