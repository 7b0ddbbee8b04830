package com.ixdenex.android.app.ui.screen.classicEditor.options.music

import com.ixdenex.android.domain.entity.editor.AudioClip

/** The draft's song as the music panel shows it. */
data class MusicOptionState(val audioClip: AudioClip?)
