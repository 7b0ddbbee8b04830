/*
 * Edit-clip action carrying an earlier position and a continue-playing flag.
 */
package com.ixdenex.android.editor.domainEditor.editClip

data class CancelTrim(val previousPositionInIxdenex: Long, val shouldContinuePlay: Boolean) :
    EditClipAction
