/*
 * A further music editor action, which trigger handles as a no-op.
 */
package com.ixdenex.android.editor.domainEditor.music

object Release : MusicEditorAction
