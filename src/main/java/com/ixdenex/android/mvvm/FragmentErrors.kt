package com.ixdenex.android.mvvm

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

/**
 * Shows the error the way the screen's common error handling does (mapped message, sign-up prompt
 * for codes that need a signed-in user).
 */
fun BaseMVVMFragment<*>.showError(throwable: Throwable) {
    handleCommonErrors(throwable)
}
