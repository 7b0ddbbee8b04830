/*
 * Holds a playlist's display fields, its entries and a count, and can be passed between Android
 * components either by Java serialization or as a Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same order: six strings, an entry count, each entry as a
 * serializable, then the trailing int.
 */
package com.ixdenex.android.domain.entity.media

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MDPlaylist(
    var id: String = "",
    var displayName: String? = null,
    var cover: String? = null,
    var iconSmall: String? = null,
    var iconMedium: String? = null,
    var iconLarge: String? = null,
    var entries: List<MDEntry> = listOf(),
    var ixdenexCount: Int = 0
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MDPlaylist> = Creator()
    }

    class Creator : Parcelable.Creator<MDPlaylist> {
        // Entries are read back as plain serializables, without a per-item type check
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MDPlaylist {
            // The !! throws if the id slot was written as null.
            var id = parcel.readString()!!
            var displayName = parcel.readString()
            var cover = parcel.readString()
            var iconSmall = parcel.readString()
            var iconMedium = parcel.readString()
            var iconLarge = parcel.readString()
            // The count written first tells the loop how many serializables follow, e.g. 3 then
            // three entry records.
            var len = parcel.readInt()
            var entries = ArrayList<Any?>(len)
            for(i in 0 until len) {
                entries.add(parcel.readSerializable())
            }
            var ixdenexCount = parcel.readInt()
            // The cast is unchecked, so items are whatever readSerializable returned.
            return MDPlaylist(id, displayName, cover, iconSmall, iconMedium, iconLarge, entries as List<MDEntry>, ixdenexCount)
        }

        override fun newArray(size: Int): Array<MDPlaylist?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(displayName)
        out.writeString(cover)
        out.writeString(iconSmall)
        out.writeString(iconMedium)
        out.writeString(iconLarge)
        out.writeInt(entries.size)
        for(entry in entries) {
            out.writeSerializable(entry)
        }
        // Written after the entries, so it is read only once the loop has consumed them.
        out.writeInt(ixdenexCount)
    }
}
