/*
 * Holds a privacy point and an array of privacy usages, and moves both across an Android Parcel by
 * nesting each part's own Parcelable form; CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.bytedance.bpea.basics

import android.os.Parcel
import android.os.Parcelable

data class PrivacyCert(
  private val privacyPoint: PrivacyPoint?,
  private val privacyUsages: Array<PrivacyUsage>?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Written in the same order that the Parcel constructor reads them back; swapping these two
    // lines would misread the stream.
    parcel.writeParcelable(privacyPoint, flags)
    parcel.writeTypedArray(privacyUsages, flags)
  }

  constructor(parcel: Parcel) : this(
      privacyPoint = parcel.readParcelable(PrivacyPoint::class.java.classLoader),
      privacyUsages = parcel.createTypedArray(PrivacyUsage.CREATOR)
  )

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = PrivacyCertCreator()
  }

  class PrivacyCertCreator : Parcelable.Creator<PrivacyCert> {

    override fun newArray(size: Int): Array<PrivacyCert?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): PrivacyCert {
      return PrivacyCert(source)
    }
  }
}
