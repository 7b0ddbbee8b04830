/*
 * Holds a named group of media entries with cover and icon strings and a count, and flattens it to
 * a Parcel. writeToParcel and the private Parcel constructor must read and write fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.ixdenex.android.domain.entity.media

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

data class MDEntryBundle(
    var id: String? = null,
    var displayName: String? = null,
    var cover: String? = null,
    var iconSmall: String? = null,
    var iconMedium: String? = null,
    var iconLarge: String? = null,
    var entries: List<MDEntry>? = emptyList(),
    var ixdenexCount: Int = 0
) : Serializable, Parcelable {

    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        (if (source.readInt() == 0) null else ArrayList<MDEntry>().apply {
            source.readInt().let {
                for (i in 0 until it) {
                    add(source.readSerializable() as MDEntry)
                }
            }
        }),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(displayName)
        dest.writeString(cover)
        dest.writeString(iconSmall)
        dest.writeString(iconMedium)
        dest.writeString(iconLarge)
        // For example, two entries are written as 1, 2 and then both serialized entries, while a
        // null list is written as just 0. An empty list is written as 1, 0 and reads back as
        // empty, not null.
        if (entries == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            entries?.run {
                dest.writeInt(size)
                forEach {
                    dest.writeSerializable(it)
                }
            }
        }
        // The count goes last, to match the final readInt in the constructor.
        dest.writeInt(ixdenexCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MDEntryBundle> = object : Parcelable.Creator<MDEntryBundle> {
            override fun createFromParcel(source: Parcel): MDEntryBundle = MDEntryBundle(source)
            override fun newArray(size: Int): Array<MDEntryBundle?> = arrayOfNulls(size)
        }
    }
}
