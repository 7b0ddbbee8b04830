/*
 * Data-free edit-clip action; every use refers to one shared instance.
 */
package com.ixdenex.android.editor.domainEditor.editClip

object ConfirmTrim : EditClipAction
