/*
 * Describes one use of private data, with its policy nested inside, as a Parcelable; PrivacyCert
 * writes arrays of these.
 */
package com.bytedance.bpea.basics

import android.os.Parcel
import android.os.Parcelable

data class PrivacyUsage(
  // unique id
  private val uuid: String?,
  // data type
  private val dataType: String?,
  // statement of purpose
  private val usage: String?,
  // privacy policy information
  private val privacyPolicy: PrivacyPolicy?,
  private val conditions: List<Any?>?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(uuid)
    parcel.writeString(dataType)
    parcel.writeString(usage)
    // conditions is never written, so the Parcel constructor sets it to null, and a copy read back
    // from a parcel has no conditions.
    parcel.writeParcelable(privacyPolicy, flags)
  }

  /**
   * Reads the three strings and then the policy, in the order they were written; the policy is
   * found through PrivacyPolicy's class loader.
   */
  constructor(parcel: Parcel) : this(
    uuid = parcel.readString(),
    dataType = parcel.readString(),
    usage = parcel.readString(),
    privacyPolicy = parcel.readParcelable(PrivacyPolicy::class.java.classLoader),
    conditions = null
  )

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = PrivacyUsageCreator()
  }

  class PrivacyUsageCreator : Parcelable.Creator<PrivacyUsage> {

    override fun newArray(size: Int): Array<PrivacyUsage?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): PrivacyUsage {
      return PrivacyUsage(source)
    }
  }
}
