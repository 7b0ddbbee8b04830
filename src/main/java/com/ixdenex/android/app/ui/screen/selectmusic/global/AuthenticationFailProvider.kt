/*
 * Always supplies the single AuthenticationFailException object as the error to report.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.error.AuthenticationFailException

object AuthenticationFailProvider : () -> Throwable {
    override fun invoke(): Throwable = AuthenticationFailException
}
