/*
 * Holds fixed 16:9 editor output sizes; only 1920x1080 is reachable, through getHighDimension.
 */
package com.ixdenex.android.app.data.editor

import com.ixdenex.android.app.util.Dimension

private val LOW_DIMENSION = Dimension(960, 540)
private val MEDIUM_DIMENSION = Dimension(1280, 720)
private val HIGH_DIMENSION = Dimension(1920, 1080)

fun getHighDimension() = HIGH_DIMENSION
