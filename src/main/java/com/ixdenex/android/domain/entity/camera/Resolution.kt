/*
 * Resolution tiers that CameraConfig maps to pixel sizes; the default is R_1080P.
 */
package com.ixdenex.android.domain.entity.camera

enum class Resolution {
    R_360P,
    R_480P,
    R_540P,
    R_720P,
    R_1080P
}
