/*
 * Messages from the clip editing screen: a volume change, or cancelling or confirming the edit.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import template.editor.VolumeState

sealed interface EditClipUiAction {

    data class ChangeVolume(val volumeState: VolumeState) : EditClipUiAction

    object Cancel : EditClipUiAction

    object Confirm : EditClipUiAction
}
