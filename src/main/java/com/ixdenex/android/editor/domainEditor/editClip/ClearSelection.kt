/*
 * Data-free edit-clip action declared as a single shared object.
 */
package com.ixdenex.android.editor.domainEditor.editClip

object ClearSelection : EditClipAction
