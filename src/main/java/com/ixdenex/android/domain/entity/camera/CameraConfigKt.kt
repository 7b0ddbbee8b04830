/*
 * Defaults and ratio mode codes for CameraConfig; each duration pair differs by a factor of 1000.
 */
@file:JvmName("CameraConfigKt")

package com.ixdenex.android.domain.entity.camera

const val DEFAULT_GOP = 4
const val RATIO_MODE_SQUARE = 1
const val RATIO_MODE_PORTRAIT = 2
const val RATIO_MODE_LANDSCAPE = 3
const val MAX_DURATION = 30000
const val MIN_DURATION = 3000
const val MAX_DURATION_SEC = 30
const val MIN_DURATION_SEC = 3
