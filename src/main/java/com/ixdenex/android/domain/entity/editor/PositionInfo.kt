/*
 * Placement of an item by id: its position, a nested Coordinate, and a scale and rotation that
 * default to 1 and 0. It parcels itself field by field and hands the Coordinate to that type's own
 * parcel code. It converts to a draft model for JSON storage.
 */
package com.ixdenex.android.domain.entity.editor

import android.os.Parcel
import android.os.Parcelable

data class PositionInfo(
    val id: String = "",
    val posX: Float = 0F,
    val posY: Float = 0F,
    val coordinate: Coordinate = Coordinate(),
    val scale: Float = 1F,
    val rotation: Float = 0F
) : Parcelable {
    /**
     * The id is not carried into the draft, so a round trip through toModel loses it.
     */
    fun toDraftModel() =
        PositionInfoDraftModel(posX, posY, coordinate.toDraftModel(), scale, rotation)

    /**
     * Must read in the exact order writeToParcel writes. The Coordinate is read inline from the
     * same parcel, and a null id throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        Coordinate.CREATOR.createFromParcel(parcel),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeFloat(posX)
        parcel.writeFloat(posY)
        coordinate.writeToParcel(parcel, flags)
        parcel.writeFloat(scale)
        parcel.writeFloat(rotation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PositionInfo> {
        override fun createFromParcel(parcel: Parcel): PositionInfo {
            return PositionInfo(parcel)
        }

        override fun newArray(size: Int): Array<PositionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
