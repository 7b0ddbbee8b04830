/*
 * States the camera control publishes, one for each CameraAction.
 */
package com.ixdenex.android.app.ui.screen.camera

sealed interface CameraState {
    object Recording : CameraState
    object Stopped : CameraState
    object Idle : CameraState
    object Paused : CameraState
}
