/*
 * Data-free edit-clip action declared as one shared object instance.
 */
package com.ixdenex.android.editor.domainEditor.editClip

object ToggleMute : EditClipAction
