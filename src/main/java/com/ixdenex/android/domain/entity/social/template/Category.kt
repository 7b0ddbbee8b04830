/*
 * Carries an optional category name and id that can be passed through a Parcel.
 */
package com.ixdenex.android.domain.entity.social.template

import android.os.Parcel
import android.os.Parcelable

data class Category(val name: String? = null, val id: String? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // Reads name then id, the order writeToParcel writes them, so either may come back
            // null.
            return Category(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeString(this.name)
        out.writeString(this.id)
    }
}
