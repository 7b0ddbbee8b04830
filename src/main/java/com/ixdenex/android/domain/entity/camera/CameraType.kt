/*
 * Selects the front or back camera; CameraConfig defaults to BACK.
 */
package com.ixdenex.android.domain.entity.camera

enum class CameraType {
    FRONT,
    BACK
}
