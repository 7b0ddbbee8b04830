/*
 * Holds one playlist's id, name, image and count text as a CategoryItem. Its hand-written Parcel
 * support only works while the writer and the creator keep the same four-field order.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import android.os.Parcel
import android.os.Parcelable

data class PlaylistInfo(
    override val id: String,
    override val name: String,
    val image: String,
    val ixdenexCountString: String
) : CategoryItem, Parcelable {

    /**
     * As in PlaylistGroupInfo, the image string doubles as the key.
     */
    override val key: String
        get() = image

    override fun describeContents() = 0

    /**
     * The order written is id, name, image, then ixdenexCountString. A new field must be added at
     * the same position in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(image)
        out.writeString(ixdenexCountString)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistInfo> {

            // The named arguments only label the values: readString still takes the fields in
            // parcel order, and a null string fails the non-null assertion.
            override fun createFromParcel(parcel: Parcel) =
                PlaylistInfo(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    image = parcel.readString()!!,
                    ixdenexCountString = parcel.readString()!!
                )

            override fun newArray(size: Int): Array<PlaylistInfo?> = arrayOfNulls(size)
        }
    }
}
