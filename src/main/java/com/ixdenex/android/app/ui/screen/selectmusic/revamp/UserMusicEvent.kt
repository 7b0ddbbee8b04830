package com.ixdenex.android.app.ui.screen.selectmusic.revamp

/**
 * Sealed marker; implementers must share this module and package.
 */
sealed interface UserMusicEvent
