/*
 * Holds the whole settings screen state as one immutable value, with a default for every field, so
 * an empty constructor gives a usable starting state.
 */
package com.ixdenex.android.app.ui.screen.settings

import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.entity.system.DebugInfo

/**
 * Defaults mean logged out, nothing loaded yet, and both shouldLoad flags still pending.
 */
data class MainSettingUiModel(
    val user: User? = null,
    val shouldLoadShuffleState: Boolean = true,
    val shouldLoadDebugInfo: Boolean = true,
    val debugInfo: DebugInfo? = null,
    val isDebug: Boolean = false,
    val enableShuffle: Boolean = false,
    val isLoggedIn: Boolean = false,
    val cachedDataSize: Long = 0,
    val isCalledSkipLogin: Boolean = false,
    val canSkipLogin: Boolean = false,
    val userId: String = ""
)
