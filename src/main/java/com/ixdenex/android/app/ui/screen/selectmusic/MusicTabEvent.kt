package com.ixdenex.android.app.ui.screen.selectmusic

/** Posted on the GlobalEventBus when the older music picker's first tab (song discovery) is shown or left. */
sealed class MusicTabEvent {
    object FirstTabSelected : MusicTabEvent()

    object FirstTabUnselected : MusicTabEvent()
}
