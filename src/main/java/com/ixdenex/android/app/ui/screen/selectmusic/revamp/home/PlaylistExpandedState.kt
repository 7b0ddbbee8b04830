/*
 * Supplies a fresh MutableState holding false each time it is invoked, so no two callers share one
 * instance.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PlaylistExpandedState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
