/*
 * Applies camera options (flash, facing, focus point and zoom) to the capture object of the shared
 * camera core. The chosen flash mode is kept in a field and sent again each time the core reports
 * its camera client ready, so a choice made through setFlashType before that moment still takes
 * effect. The other methods act on the capture right away and keep no state.
 */
package com.ixdenex.android.editor.ve.recorder

import android.content.Context
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VECameraSettings.CAMERA_FACING_ID.FACING_BACK
import com.ss.android.vesdk.VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
import com.ss.android.vesdk.VECameraSettings.CAMERA_FLASH_MODE
import com.ss.android.vesdk.VEFocusSettings
import kotlin.math.roundToInt
import timber.log.Timber

class VERecordOptionsController(
    private val context: Context,
    private val cameraCore: VECameraCore,
) {
    private var flashMode: CAMERA_FLASH_MODE = CAMERA_FLASH_MODE.CAMERA_FLASH_OFF

    init {
        cameraCore.onCameraClientReady = {
            cameraCore.capture.switchFlashMode(flashMode)
        }
    }

    private fun buildCameraSettings(setting: VECameraSettings.CAMERA_FACING_ID): VECameraSettings {
        return VECameraSettings.Builder()
            .setCameraFacing(setting)
            .build()
    }

    /**
     * x and y are fractions of the preview, scaled to 720 by 1280 pixels: (0.5, 0.25) gives (360,
     * 320).
     */
    fun focusAtPoint2(x: Float, y: Float) {
        val previewWidth = 720
        val previewHeight = 1280
        val focusX = (x * previewWidth).roundToInt()
        val focusY = (y * previewHeight).roundToInt()
        (focusX to focusY).let { Timber.e("camera focus point - $it") }
        cameraCore.capture.focusAtPoint(
            VEFocusSettings.Builder(
                focusX,
                focusY,
                previewWidth,
                previewHeight,
                context.resources.displayMetrics.density,
            )
                .setNeedFocus(true)
                .build()
        )
    }

    fun setFlashType(flashType: FlashType) {
        flashMode = when (flashType) {
            FlashType.ON -> CAMERA_FLASH_MODE.CAMERA_FLASH_ON
            FlashType.OFF -> CAMERA_FLASH_MODE.CAMERA_FLASH_OFF
            FlashType.AUTO -> CAMERA_FLASH_MODE.CAMERA_FLASH_AUTO
            FlashType.TORCH -> CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH
        }
        cameraCore.capture.switchFlashMode(flashMode)
    }

    /**
     * Any facing other than back switches to back; the result is read again after switchCamera,
     * and anything but front maps to BACK.
     */
    fun switchCamera2(): CameraType {
        val lastCamera = cameraCore.capture.getCameraFacing()
        if (lastCamera == FACING_BACK) {
            buildCameraSettings(FACING_FRONT)
        } else {
            buildCameraSettings(FACING_BACK)
        }.also { cameraCore.capture.switchCamera(it) }

        return cameraCore.capture.getCameraFacing().let {
            if (it == FACING_FRONT) {
                CameraType.FRONT
            } else {
                CameraType.BACK
            }
        }
    }

    fun setZoom(zoom: Float) {
        // The zoom is scaled by 100, and a zero product becomes 1: 1.5 gives 150, and 0 gives 1.
        val finalValue = if (zoom * 100 == 0f) 1f else zoom * 100
        cameraCore.capture.startZoom(finalValue)
    }
}
