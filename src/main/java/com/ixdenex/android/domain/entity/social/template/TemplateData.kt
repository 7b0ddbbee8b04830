/*
 * Describes a template with its media and categories, acting as a TemplateBase item keyed by its
 * id that can also be passed through a Parcel. writeToParcel writes the six scalar fields, then
 * each list as its size followed by every element. createFromParcel reads them back in exactly
 * that order, so the two methods must change together.
 */
package com.ixdenex.android.domain.entity.social.template

import android.os.Parcel
import android.os.Parcelable

data class TemplateData(
    val id: String,
    val title: String,
    val mediaCount: Int,
    val coverUrl: String,
    val videoUrl: String,
    val templateUrl: String,
    val mediaList: List<TemplateMedia>,
    val categories: List<Category>
) : TemplateBase(id), Parcelable {
    companion object CREATOR : Parcelable.Creator<TemplateData> {
        override fun createFromParcel(parcel: Parcel): TemplateData {
            // Arguments are read in the same order as writeToParcel writes them
            return TemplateData(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                mediaCount = parcel.readInt(),
                coverUrl = parcel.readString()!!,
                videoUrl = parcel.readString()!!,
                templateUrl = parcel.readString()!!,
                mediaList = MutableList(parcel.readInt()) { TemplateMedia.CREATOR.createFromParcel(parcel) },
                categories = MutableList(parcel.readInt()) { Category.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<TemplateData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeString(this.id)
        out.writeString(this.title)
        out.writeInt(this.mediaCount)
        out.writeString(this.coverUrl)
        out.writeString(this.videoUrl)
        out.writeString(this.templateUrl)
        // The count comes before the elements so that createFromParcel knows how many entries to
        // read.
        out.writeInt(this.mediaList.size)
        this.mediaList.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(this.categories.size)
        this.categories.forEach {
            it.writeToParcel(out, flags)
        }
    }
}

/**
 * Joins the category names with commas, and a null name becomes the text null, so a named category
 * "A" followed by an unnamed one gives "A,null".
 */
fun List<Category>.toAnalyticsString() =
    map { it.name }.joinToString(separator = ",")
