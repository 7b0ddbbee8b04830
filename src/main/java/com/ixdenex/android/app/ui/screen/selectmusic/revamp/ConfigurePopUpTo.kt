package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.navigation.PopUpToBuilder

/**
 * The popUpTo block of [ConfigureNavOptions]: Main itself stays on the back stack, only the
 * destinations above it are popped.
 */
object ConfigurePopUpTo : (PopUpToBuilder) -> Unit {

    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = false
    }
}
