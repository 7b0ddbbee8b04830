/*
 * Carries a policy's uuid and statement, both nullable strings, as a Parcelable that PrivacyUsage
 * nests inside its own parcel data.
 */
package com.bytedance.bpea.basics

import android.os.Parcel
import android.os.Parcelable

data class PrivacyPolicy(
  private val uuid: String?,
  private val statement: String?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // uuid goes first, then statement; the Parcel constructor must read them in this same order.
    parcel.writeString(uuid)
    parcel.writeString(statement)
  }

  constructor(parcel: Parcel) : this(
    uuid = parcel.readString(),
    statement = parcel.readString()
  )

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR = PrivacyPolicyCreator()
  }

  class PrivacyPolicyCreator : Parcelable.Creator<PrivacyPolicy> {

    override fun newArray(size: Int): Array<PrivacyPolicy?> {
      return arrayOfNulls(size)
    }

    override fun createFromParcel(source: Parcel): PrivacyPolicy {
      return PrivacyPolicy(source)
    }
  }
}
