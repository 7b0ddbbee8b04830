/*
 * Data-free edit-clip action, a singleton object with no fields.
 */
package com.ixdenex.android.editor.domainEditor.editClip

object ResetTrim : EditClipAction
