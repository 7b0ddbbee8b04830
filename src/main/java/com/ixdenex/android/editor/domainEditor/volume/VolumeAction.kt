/*
 * Commands for VolumeEditor.trigger: set one of the two volumes, or save and restore both.
 */
package com.ixdenex.android.editor.domainEditor.volume

sealed interface VolumeAction {
    data class ChangeVideoVolume(val volume: Float) : VolumeAction
    data class ChangeMusicVolume(val volume: Float) : VolumeAction
    object SaveVolume : VolumeAction
    object ResetVolume : VolumeAction
}
