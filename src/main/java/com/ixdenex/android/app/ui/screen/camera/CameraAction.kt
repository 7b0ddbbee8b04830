/*
 * Commands sent to the camera control, each mapped to one CameraState.
 */
package com.ixdenex.android.app.ui.screen.camera

sealed interface CameraAction {
    object Start : CameraAction
    object Stop : CameraAction
    object Idle : CameraAction
    object Pause : CameraAction
}
