/*
 * A 2D float point that can be passed between Android components as a Parcelable and converted to
 * its serializable draft counterpart.
 */
package com.ixdenex.android.domain.entity.editor

import android.os.Parcel
import android.os.Parcelable

data class Point(val x: Float = 0F, val y: Float = 0F) : Parcelable {
    /**
     * Treats the origin as unset, so a real point placed at (0, 0) also reports undefined.
     */
    val isUndefined: Boolean
        get() = x == 0F && y == 0F

    fun toDraftModel() = PointDraftModel(x, y)

    /**
     * Reads x then y, the order writeToParcel writes them; changing either side alone would swap
     * the axes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Point> = object : Parcelable.Creator<Point> {
            override fun createFromParcel(parcel: Parcel): Point {
                return Point(parcel)
            }

            override fun newArray(size: Int): Array<Point?> {
                return arrayOfNulls(size)
            }
        }
    }
}
