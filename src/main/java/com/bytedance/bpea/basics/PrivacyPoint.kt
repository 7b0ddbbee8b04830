/*
 * Carries two nullable strings, id and businessId, writing them to a Parcel and reading them back
 * in that order through the Parcel constructor and CREATOR.
 */
package com.bytedance.bpea.basics

import android.os.Parcel
import android.os.Parcelable

data class PrivacyPoint(
  private val id: String?,
  private val businessId: String?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Null values come back as null, since writeString and readString both carry null.
    parcel.writeString(id)
    parcel.writeString(businessId)
  }

  constructor(parcel: Parcel) : this(
    id = parcel.readString(),
    businessId = parcel.readString()
  )

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = PrivacyPointCreator()
  }

  class PrivacyPointCreator : Parcelable.Creator<PrivacyPoint> {

    override fun newArray(size: Int): Array<PrivacyPoint?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): PrivacyPoint {
      return PrivacyPoint(source)
    }
  }
}
