package com.ixdenex.android.app.ui.screen.classicEditor.options.music

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft

/**
 * What the music panel asks for, a song that came back from the picker, or the song put back.
 */
abstract class MusicAction {
    object AddMusic : MusicAction()
    object ChangeMusic : MusicAction()
    object RemoveMusic : MusicAction()
    data class Add(val music: AudioClip, val metadata: Draft.Metadata) : MusicAction()
    data class Change(val music: AudioClip, val metadata: Draft.Metadata) : MusicAction()
    data class Revert(val audioClip: AudioClip?) : MusicAction()
}
