/*
 * Serializable counterpart of Coordinate for drafts, with toModel converting back corner by
 * corner. initWith repeats Coordinate.initWith's rotation of an axis-aligned box about its centre
 * but produces PointDraftModel corners.
 */
package com.ixdenex.android.domain.entity.editor

import android.graphics.Matrix

import java.io.Serializable

data class CoordinateDraftModel(
    val topLeft: PointDraftModel = PointDraftModel(),
    val topRight: PointDraftModel = PointDraftModel(),
    val bottomLeft: PointDraftModel = PointDraftModel(),
    val bottomRight: PointDraftModel = PointDraftModel()
): Serializable {

    fun toModel() = Coordinate(topLeft.toModel(), topRight.toModel(), bottomLeft.toModel(), bottomRight.toModel())

    companion object {
        fun initWith(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            rotation: Float
        ): CoordinateDraftModel {
            val matrix = Matrix()
            val points = floatArrayOf(left, top, right, top, right, bottom, left, bottom)
            matrix.setRotate(rotation, (left + right) / 2, (top + bottom) / 2)
            matrix.mapPoints(points)
            val p1 = PointDraftModel(points[0], points[1])
            val p2 = PointDraftModel(points[2], points[3])
            val p3 = PointDraftModel(points[4], points[5])
            val p4 = PointDraftModel(points[6], points[7])
            // p3 is the bottom-right corner of the clockwise point array, hence the swapped order
            // against the bottomLeft, bottomRight parameters.
            return CoordinateDraftModel(
                p1,
                p2,
                p4,
                p3
            )
        }
    }


}
