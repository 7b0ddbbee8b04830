/*
 * Declares a suspending check of whether audio for a possibly null music id should be muted.
 */
package com.ixdenex.android.app.ui.screen.feed

interface MusicAvailabilityChecker {
    suspend fun shouldMute(musicId: String?): Boolean
}
