/*
 * Carries how many media items are selected and whether any of them is a video between Android
 * components as a Parcel. Both values are written as ints, and the nested Creator reads them back
 * in the same order.
 */
package com.ixdenex.android.domain.entity.editor

import android.os.Parcel
import android.os.Parcelable

data class MediaSelection(val totalSelectedCount: Int, val hasVideo: Boolean): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalSelectedCount)
        out.writeInt(if (hasVideo) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaSelection> = Creator()
    }

    class Creator : Parcelable.Creator<MediaSelection> {
        override fun createFromParcel(input: Parcel): MediaSelection {
            // Reads must follow the order writeToParcel used. Any nonzero int becomes true, so the
            // written 1 restores hasVideo = true.
            return MediaSelection(input.readInt(), input.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MediaSelection?> {
            return arrayOfNulls(size)
        }

    }
}
