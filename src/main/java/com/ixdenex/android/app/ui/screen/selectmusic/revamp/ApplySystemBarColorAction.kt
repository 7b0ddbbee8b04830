package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.ui.graphics.b0_2
import ui.systembars.SystemBarsStyle

class ApplySystemBarColorAction(private val systemUiController: SystemBarsStyle) : () -> Unit {

    private val (() -> Unit).applySystemBarColor: Unit
        get() {
            // Applies one fixed color to the system bars on every invocation.
            systemUiController.setSystemBarsColor(b0_2.b.d(), true)
        }

    override fun invoke() {
        this.applySystemBarColor
    }
}
