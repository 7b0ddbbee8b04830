/*
 * Holds a playlist group's id, name and image as a CategoryItem. It writes them to an Android
 * Parcel by hand, and its creator reads them back in the same order.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import android.os.Parcel
import android.os.Parcelable

data class PlaylistGroupInfo(
    override val id: String,
    override val name: String,
    val image: String
) : CategoryItem, Parcelable {

    /**
     * The image string serves as the key, so two groups with the same image share a key.
     */
    override val key: String
        get() = image

    override fun describeContents() = 0

    /**
     * This write order must match the reads in createFromParcel exactly: id, then name, then
     * image.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistGroupInfo> {

            // Each readString result is asserted non-null, so a parcel holding a null string
            // throws NullPointerException.
            override fun createFromParcel(parcel: Parcel) =
                PlaylistGroupInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<PlaylistGroupInfo?> = arrayOfNulls(size)
        }
    }
}
