package com.ixdenex.android.app.ui.screen.classicEditor.options.music

import androidx.lifecycle.LiveData

/** What the music panel asks of the editor. */
interface MusicOptions {
    fun trigger(musicAction: MusicAction)
    fun getMusic(): LiveData<MusicOptionState>
}
