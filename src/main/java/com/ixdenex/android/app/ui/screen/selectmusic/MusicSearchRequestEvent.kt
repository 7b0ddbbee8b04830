package com.ixdenex.android.app.ui.screen.selectmusic

/**
 * Posted on the GlobalEventBus when a music list screen asks the select music host to open search.
 */
class MusicSearchRequestEvent
