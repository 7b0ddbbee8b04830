/*
 * Carries a template's id, name and category through a Parcel. It converts to a MagicTemplate by
 * passing name as both its second and third arguments.
 */
package com.ixdenex.android.app.data.services.upload

import android.os.Parcel
import android.os.Parcelable
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate

data class TemplateInfo(val id: String, val name: String, val category: String) : Parcelable {
    fun toMagicTemplate(): MagicTemplate = MagicTemplate(id, name, name, category)

    /**
     * The three strings are written in the same order that CREATOR reads them. VideoUploadRequest
     * embeds this layout directly inside its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(category)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateInfo> {
            // A null string read back throws at the !!, so all three fields must be non-null when
            // written.
            override fun createFromParcel(parcel: Parcel) = TemplateInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<TemplateInfo?> = arrayOfNulls(size)
        }
    }
}
