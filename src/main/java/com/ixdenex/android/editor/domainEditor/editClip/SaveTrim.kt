/*
 * Edit-clip action carrying an updated position and a continue-playing flag.
 */
package com.ixdenex.android.editor.domainEditor.editClip

data class SaveTrim(val updatedPositionInIxdenex: Long, val shouldContinuePlay: Boolean) :
    EditClipAction
