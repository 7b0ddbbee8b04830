/*
 * Abstract rather than sealed, so a when over these panel states needs an else branch. Each
 * singleton is one panel.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * Which of the classic editor's option panels is open (Idle: none).
 */
abstract class ClassicEditorNavigation {
    object Idle : ClassicEditorNavigation()
    object Toolbar : ClassicEditorNavigation()
    object AspectRatio : ClassicEditorNavigation()
    object Duration : ClassicEditorNavigation()
    object Music : ClassicEditorNavigation()
    object Text : ClassicEditorNavigation()
    object TextEditor : ClassicEditorNavigation()
    object Clips : ClassicEditorNavigation()
    /**
     * EditClip holds the clip with its position and whether its balloon was shown; ClipTapped
     * allows a null clip.
     */
    data class EditClip(val position: Int, val clip: Clip, val hasBalloonShown: Boolean) : ClassicEditorNavigation()
    data class ClipTapped(val index: Int, val clip: Clip?) : ClassicEditorNavigation()
}
