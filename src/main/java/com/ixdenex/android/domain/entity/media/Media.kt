/*
 * Media holds one media item from a local gallery, the camera, an API or a social source, with its
 * URLs, size, duration, dimensions, ownership and selection state. It can be carried as JSON
 * through Gson, through Java serialization, or through an Android Parcel. Private nullable backing
 * fields for id, dataUrl and title are exposed through getters that turn null into an empty
 * string. writeToParcel and Creator.createFromParcel must use exactly the same field order, and
 * nullable enums and ints are preceded by a 1/0 presence flag.
 */
package com.ixdenex.android.domain.entity.media

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * createFromParcel fills this constructor by position, in parameter order, so inserting or
 * reordering a parameter shifts every value read after it.
 */
data class Media(@SerializedName("id") private val _id: String? = "",
                 @SerializedName("dataUrl") private val _dataUrl: String? = "",
                 var thumbnailUrl: String? = null,
                 var previewUrl: String? = null,
                 val fullMediaUrl: String? = null,
                 var gifPreviewUrl: String? = null,
                 var webpPreviewUrl: String? = null,
                 var source: Source = Source.LOCAL_GALLERY,
                 var apiSource: APISource? = null,
                 var bucketId: String? = null,
                 var bucketName: String? = null,
                 var type: MediaType = MediaType.UNKNOWN,
                 var fileSize: Long = 0,
                 var mimeType: String? = null,
                 var createdTime :String? = null,
                 var supported: Boolean = true,
                 var selected: Boolean = false,
                 var duration: Long = 0,
                 var width: Int = 0,
                 var height: Int = 0,
                 var aspectRatio: AspectRatio? = null,
                 var caption: String? = null,
                 var artistName: String? = null,
                 var trackId: String? = null,
                 @SerializedName("title") private val _title: String? = "",
                 var user: String? = null,
                 var slugs: ArrayList<String> = ArrayList(),
                 var ixdenexCount: Int = 0,
                 var privacy: Int = 3,
                 var userId: String? = null,
                 var isLiked: Boolean = false,
                 val userOwnerId: Int? = null,
                 var viewType: FavoriteViewType = FavoriteViewType.MUSICS) : Serializable, Parcelable {

    val albumArtUrl: String?
        get() = thumbnailUrl

    val title: String
        get() = _title.orEmpty()

    val albumName: String?
        get() = bucketName

    val id: String
        get() = _id.orEmpty()

    val dataUrl: String
        get() = _dataUrl.orEmpty()

    // Falls back to the thumbnail when there is no preview
    val animatedOrStaticPreviewUrl: String
        get() : String {
            // takeUnless treats null and empty the same way, so either one falls through to
            // thumbnailUrl. A null thumbnail then gives an empty string, so this getter never
            // returns null.
            return previewUrl.takeUnless { it.isNullOrEmpty() }
                    ?: thumbnailUrl.orEmpty()
        }

    enum class APISource {
        DISCOVERY_SEARCH, CLIP_SEARCH,
        FEATURED_CATEGORY, FAVOURITED_CLIPS,
        TRENDING_CLIPS, PAUSE_STATE_CLIPS, CHANNEL_CLIPS
    }

    enum class Source {
        LOCAL_GALLERY, LOCAL_CAMERA, API, SOCIAL_FACEBOOK,
        SOCIAL_INSTAGRAM
    }

    enum class AspectRatio(val ratio: String, val code: String) : Parcelable {

        SQUARE("1:1", "SQ"),

        PORTRAIT("9:16", "PT"),

        LANDSCAPE("16:9", "LS");

        companion object {

            /**
             * The match ignores case, so a code of "pt" gives PORTRAIT, while a null or
             * unrecognised code falls back to SQUARE.
             */
            fun valueOfCode(code: String?): AspectRatio = AspectRatio.values().find { it.code.equals(code, true) }
                ?: SQUARE

            @JvmField
            val CREATOR: Parcelable.Creator<AspectRatio> = object : Parcelable.Creator<AspectRatio> {
                // This reads back the constant name written by writeToParcel and resolves it with
                // valueOf. A name that matches no constant throws IllegalArgumentException.
                override fun createFromParcel(source: Parcel): AspectRatio = AspectRatio.valueOf(source.readString())

                override fun newArray(size: Int) = arrayOfNulls<AspectRatio?>(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the constant name is written. The ratio and code strings are not transported,
         * because they come back from the enum definition when the name is read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

    }

    enum class FavoriteViewType {
        CLIPS,
        MUSICS
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so the private nullable backing fields are written as they are
        // rather than through their non-null getters, and a null survives the round trip.
        dest.writeString(_id)
        dest.writeString(_dataUrl)
        dest.writeString(thumbnailUrl)
        dest.writeString(previewUrl)
        dest.writeString(fullMediaUrl)
        dest.writeString(gifPreviewUrl)
        dest.writeString(webpPreviewUrl)
        // source, type and viewType are non-null, so only their names are written. apiSource,
        // aspectRatio and userOwnerId instead get a leading 1 or 0 so the reader knows whether a
        // value follows.
        dest.writeString(source.name)
        if (apiSource == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(apiSource!!.name)
        }
        dest.writeString(bucketId)
        dest.writeString(bucketName)
        dest.writeString(type.name)
        dest.writeLong(fileSize)
        dest.writeString(mimeType)
        dest.writeString(createdTime)
        dest.writeInt(if (supported) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
        dest.writeLong(duration)
        dest.writeInt(width)
        dest.writeInt(height)
        if (aspectRatio == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested enum writes its own name right after the flag, and createFromParcel reads
            // that name back through AspectRatio.CREATOR.
            aspectRatio!!.writeToParcel(dest, flags)
        }
        dest.writeString(caption)
        dest.writeString(artistName)
        dest.writeString(trackId)
        dest.writeString(_title)
        dest.writeString(user)
        dest.writeStringList(slugs)
        dest.writeInt(ixdenexCount)
        dest.writeInt(privacy)
        dest.writeString(userId)
        dest.writeInt(if (isLiked) 1 else 0)
        if (userOwnerId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(userOwnerId)
        }
        dest.writeString(viewType.name)
    }

    class Creator : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            // Kotlin evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote it. For apiSource the flag is read first, and the name
            // only when the flag is non-zero.
            return Media(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), Source.valueOf(parcel.readString()),
                    if (parcel.readInt() == 0) null else APISource.valueOf(parcel.readString()),
                    parcel.readString(), parcel.readString(), MediaType.valueOf(parcel.readString()),
                    parcel.readLong(), parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readLong(), parcel.readInt(), parcel.readInt(),
                    if (parcel.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(parcel),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.createStringArrayList(),
                    parcel.readInt(), parcel.readInt(), parcel.readString(),
                    parcel.readInt() != 0, if (parcel.readInt() == 0) null else parcel.readInt(),
                    FavoriteViewType.valueOf(parcel.readString()))
        }

        /**
         * This returns an array of nulls of the requested size, for the platform to fill when it
         * reads a typed array of Media.
         */
        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }

    }

    // Android looks up a static CREATOR field to rebuild Media from a Parcel. @JvmField exposes it
    // as a plain static field rather than through a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = Creator()
    }
}
