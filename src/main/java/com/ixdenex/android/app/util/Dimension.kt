/*
 * Immutable width and height pair with value equality that can travel through an Android Parcel.
 * writeToParcel writes width then height, and CREATOR reads them back in that same order, so the
 * two must change together.
 */
package com.ixdenex.android.app.util

import android.os.Parcel
import android.os.Parcelable

class Dimension(
    val width: Int,
    val height: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(width)
        out.writeInt(height)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dimension) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Combines both sides so that, for example, (2, 3) hashes to 2 * 31 + 3 = 65, which stays
     * consistent with equals.
     */
    override fun hashCode(): Int = width * 31 + height

    override fun toString(): String = "com.ixdenex.android.util.Dimension[width=$width,height=$height]"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Dimension> {
            override fun createFromParcel(parcel: Parcel): Dimension {
                // Arguments are evaluated left to right, so the first int read becomes width,
                // matching writeToParcel.
                return Dimension(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Dimension?> {
                return arrayOfNulls(size)
            }

        }
    }
}
