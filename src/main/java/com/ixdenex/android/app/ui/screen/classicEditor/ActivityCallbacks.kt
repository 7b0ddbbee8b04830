package com.ixdenex.android.app.ui.screen.classicEditor

/**
 * The classic editor's playback screen as its activity holds it (ClassicPlaybackFragment).
 */
interface ActivityCallbacks
