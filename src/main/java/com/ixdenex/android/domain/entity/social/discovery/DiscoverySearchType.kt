/*
 * Discovery search kinds, each with a tag and a tracking label, made Parcelable by writing the
 * constant's name and reading it back through valueOf.
 */
package com.ixdenex.android.domain.entity.social.discovery

import android.os.Parcel
import android.os.Parcelable

enum class DiscoverySearchType(val tag: String, val tracking: String): Parcelable {
    TOP("top", "top"),
    HASHTAG("hashtag", "hashtags"),
    MUSIC("music", "music"),
    CLIP("clip", "clip"),
    USER("user", "users"),
    CHANNEL("channel", "channels");

    class Creator : Parcelable.Creator<DiscoverySearchType> {
        override fun createFromParcel(parcel: Parcel): DiscoverySearchType {
            // Expects the name written by writeToParcel; a null or unknown string throws instead
            // of producing a default constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<DiscoverySearchType>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoverySearchType> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
