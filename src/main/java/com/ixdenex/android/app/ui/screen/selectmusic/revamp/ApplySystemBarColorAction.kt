/*
 * A callable that, on each invocation, sets both system bars to white with dark icons through the
 * given SystemUiController.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class ApplySystemBarColorAction(private val systemUiController: SystemUiController) : () -> Unit {

    private val (() -> Unit).applySystemBarColor: Unit
        get() {
            systemUiController.setSystemBarsColor(Color.White, true)
        }

    override fun invoke() {
        this.applySystemBarColor
    }
}
