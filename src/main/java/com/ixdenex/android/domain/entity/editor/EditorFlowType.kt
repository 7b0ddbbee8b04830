/*
 * Lists eight editor flow constants; the enum holds no data or behaviour beyond them.
 */
package com.ixdenex.android.domain.entity.editor

enum class EditorFlowType {
    CLIPS_TO_MUSIC_TO_EDITOR,
    MUSIC_TO_CLIPS_TO_EDITOR,
    EDITOR_TO_CLIPS,
    EDITOR_TO_MUSIC,
    CLIPS_TO_EDITOR,
    TO_EDITOR,
    SONG_COVER_CLIPS_TO_EDITOR,
    MUSIC_TO_CLIPS_TO_FSE_EDITOR
}
