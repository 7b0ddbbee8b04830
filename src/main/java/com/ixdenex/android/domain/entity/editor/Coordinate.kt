/*
 * Holds the four corners of a possibly rotated rectangle as Points and builds it from an
 * axis-aligned box plus a rotation using Android's Matrix. Helpers derive the centre, the edge
 * lengths and a point-in-rectangle test from the corners. The class converts to
 * CoordinateDraftModel and to and from a Parcel. writeToParcel and CREATOR use the fixed order
 * topLeft, topRight, bottomLeft, bottomRight, so both must keep that order.
 */
package com.ixdenex.android.domain.entity.editor

import android.graphics.Matrix
import android.os.Parcel
import android.os.Parcelable
import kotlin.math.pow
import kotlin.math.sqrt

data class Coordinate(
    val topLeft: Point = Point(),
    val topRight: Point = Point(),
    val bottomLeft: Point = Point(),
    val bottomRight: Point = Point()
) : Parcelable {

    fun toDraftModel() =
        CoordinateDraftModel(topLeft.toDraftModel(), topRight.toDraftModel(), bottomLeft.toDraftModel(), bottomRight.toDraftModel())

    companion object {
        fun initWith(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            rotation: Float
        ): Coordinate {
            val matrix = Matrix()
            // Corners run clockwise as x,y pairs: top-left, top-right, bottom-right, bottom-left.
            val points = floatArrayOf(left, top, right, top, right, bottom, left, bottom)
            // Rotation is in degrees about the box centre; for example, box (0,0)-(10,4) turns
            // around (5,2).
            matrix.setRotate(rotation, (left + right) / 2, (top + bottom) / 2)
            matrix.mapPoints(points)
            val p1 = Point(points[0], points[1])
            val p2 = Point(points[2], points[3])
            val p3 = Point(points[4], points[5])
            val p4 = Point(points[6], points[7])
            // points[4..5] is bottom-right, which is why p4 goes to bottomLeft and p3 to
            // bottomRight.
            return Coordinate(
                p1,
                p2,
                p4,
                p3
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Coordinate> {
            // Reads the corners in the same order that writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) = Coordinate(
                Point.CREATOR.createFromParcel(parcel),
                Point.CREATOR.createFromParcel(parcel),
                Point.CREATOR.createFromParcel(parcel),
                Point.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Coordinate?> = arrayOfNulls(size)
        }
    }

    /**
     * Midpoint of the topLeft–bottomRight diagonal, which is the centre of any rectangle whatever
     * its rotation.
     */
    fun centerX(): Float {
        return (topLeft.x + bottomRight.x) / 2
    }

    fun centerY(): Float {
        return (topLeft.y + bottomRight.y) / 2
    }

    /**
     * Length of the top edge, so it stays the true width after rotation; corners (0,0) and (3,4)
     * give 5.
     */
    fun width(): Float {
        return sqrt(
            (topRight.x - topLeft.x).pow(2) + (topRight.y - topLeft.y).pow(2)
        )
    }

    /**
     * Length of the right edge, from topRight to bottomRight.
     */
    fun height(): Float {
        return sqrt(
            (topRight.x - bottomRight.x).pow(2) + (topRight.y - bottomRight.y).pow(2)
        )
    }

    fun isUndefined(): Boolean {
        return topLeft.isUndefined && topRight.isUndefined && bottomLeft.isUndefined && bottomRight.isUndefined
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        topLeft.writeToParcel(dest, flags)
        topRight.writeToParcel(dest, flags)
        bottomLeft.writeToParcel(dest, flags)
        bottomRight.writeToParcel(dest, flags)
    }

    /**
     * Enlarges the rectangle by scalePadding along its own axes. The matrix first un-rotates about
     * the centre, then scales about the centre, then rotates back. The width and height arguments
     * divide the padding and must not be zero.
     */
    fun scaleWith(rotation: Float, scalePadding: Float, width: Float, height: Float): Coordinate {
        val matrix = Matrix()
        val points = floatArrayOf(
            topLeft.x, topLeft.y, topRight.x, topRight.y,
            bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y
        )

        if (rotation != 0f) {
            val cX = (topLeft.x + bottomRight.x) / 2
            val cY = (topLeft.y + bottomRight.y) / 2
            matrix.setRotate(-rotation, cX, cY)
        }

        // A scalePadding of 10 with a width of 100 gives a factor of 1.1, which adds 5 on each
        // side.
        val scaleWidth = 1 + scalePadding / width
        val scaleHeight = 1 + scalePadding / height
        // points[0..1] and points[4..5] are topLeft and bottomRight, so this is the rectangle's
        // centre.
        val arrPtX: Float = (points[0] + points[4]) / 2
        val arrPtY: Float = (points[1] + points[5]) / 2
        matrix.postScale(scaleWidth, scaleHeight, arrPtX, arrPtY)

        // rotate around centre
        if (rotation != 0f) {
            matrix.postRotate(rotation, (points[0] + points[4]) / 2, (points[1] + points[5]) / 2)
        }

        matrix.mapPoints(points)

        val p1 = Point(points[0], points[1])
        val p2 = Point(points[2], points[3])
        val p3 = Point(points[4], points[5])
        val p4 = Point(points[6], points[7])

        return Coordinate(p1, p2, p4, p3)
    }

    /**
     * Projects the point onto two adjacent edges. It accepts the point when each dot product lies
     * between 0 and that edge's squared length, which works at any rotation.
     */
    fun contains(pX: Float, pY: Float): Boolean {
        fun gradient(p1: Point, p2: Point): Float {
            return (p2.y.minus(p1.y)).div(p1.x.div(p1.x))
        }
        fun vector(u: Point, v: Point): Point {
            return Point(
                v.x.minus(u.x),
                v.y.minus(u.y)
            )
        }
        fun dot(u: Point, v: Point): Float {
            return (u.x.times(v.x)).plus(u.y.times(v.y))
        }
        // vectors
        val ABvec = vector(bottomRight, bottomLeft)
        // Vector from the bottomRight corner to the tested point, projected onto the bottom edge.
        val APvec = vector(bottomRight, Point(pX, pY))
        val ADvec = vector(bottomLeft, topLeft)
        val AQvec = vector(bottomLeft, Point(pX, pY))

        // compute
        val ABdAP = dot(ABvec, APvec)
        val ABdAB = dot(ABvec, ABvec)
        val ADdAQ = dot(ADvec, AQvec)
        val ADdAD = dot(ADvec, ADvec)
        // Both comparisons include equality, so points on the boundary count as inside.
        return 0f <= ABdAP && ABdAP <= ABdAB && 0f <= ADdAQ && ADdAQ <= ADdAD
    }


}
