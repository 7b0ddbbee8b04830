/*
 * Holds a parcelable crop as top and bottom points, defaulting to (0, 0) and (1, 1).
 */
package com.ixdenex.android.template.domain.data

import android.os.Parcelable

import com.ixdenex.android.domain.entity.editor.Point

import kotlinx.parcelize.Parcelize

@Parcelize
data class CropProps(
    val top: Point = Point(0f, 0f),
    val bottom: Point = Point(1f, 1f)
) : Parcelable
