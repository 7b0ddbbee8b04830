/*
 * Moves one template media item across Android parcels: its ids, source, two durations, URLs,
 * video size, volume, media type, cartoon settings and align mode. writeToParcel writes the fields
 * in a fixed order, and Creator reads them back in exactly that order, so any change to one must
 * be mirrored in the other. CREATOR hands the creator to the platform.
 */
package com.ixdenex.android.domain.entity.social.template

import android.os.Parcel
import android.os.Parcelable
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.time.Duration

data class TemplateMedia(
    val materialId: String, //resource id
    val mediaDuration: Duration, //resource duration
    val mediaSource: Media.Source?,
    val duration: Duration,
    val mediaId: String,  //resource id
    val localUrl: String,  //resource url
    val thumbnailUrl: String, //resource url
    val videoWidth: Int,
    val videoHeight: Int,
    val volume: Double,
    val mediaType: MediaType,
    val isCartoon: Boolean,
    val cartoonType: Int,
    val alignMode: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(materialId)
        out.writeSerializable(mediaDuration)
        // A 0 or 1 flag comes before the optional source name so the reader knows whether a string
        // follows; a null source writes only the 0.
        out.writeInt(if (mediaSource == null) 0 else 1)
        mediaSource?.let {
            out.writeString(it.name)
        }
        out.writeSerializable(duration)
        out.writeString(mediaId)
        out.writeString(localUrl)
        out.writeString(thumbnailUrl)
        out.writeInt(videoWidth)
        out.writeInt(videoHeight)
        out.writeDouble(volume)
        // Enums travel by name and come back through valueOf, so renaming a constant makes reading
        // a parcel that holds the old name throw.
        out.writeString(mediaType.name)
        out.writeInt(if (isCartoon) 1 else 0)
        out.writeInt(cartoonType)
        out.writeString(alignMode)
    }

    class Creator : Parcelable.Creator<TemplateMedia> {
        override fun newArray(size: Int): Array<TemplateMedia?> {
            return arrayOfNulls(size)
        }

        /**
         * The !! reads throw if a string slot was written as null.
         */
        override fun createFromParcel(parcel: Parcel): TemplateMedia {
            return TemplateMedia(
                materialId = parcel.readString()!!,
                mediaDuration = parcel.readSerializable() as Duration,
                mediaSource = if (parcel.readInt() == 0) null else Media.Source.valueOf(parcel.readString()!!),
                duration = parcel.readSerializable() as Duration,
                mediaId = parcel.readString()!!,
                localUrl = parcel.readString()!!,
                thumbnailUrl = parcel.readString()!!,
                videoWidth = parcel.readInt(),
                videoHeight = parcel.readInt(),
                volume = parcel.readDouble(),
                mediaType = MediaType.valueOf(parcel.readString()!!),
                isCartoon = parcel.readInt() != 0,
                cartoonType = parcel.readInt(),
                alignMode = parcel.readString()!!
            )
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateMedia> = Creator()
    }
}
