package com.ixdenex.android.app.ui.screen.selectmusic

/**
 * Posted on the GlobalEventBus by the older picker's tab host when its first tab (song discovery)
 * is selected or left.
 */
sealed class MusicTabEvent {
    object FirstTabSelected : MusicTabEvent()
    object FirstTabUnselected : MusicTabEvent()
}
