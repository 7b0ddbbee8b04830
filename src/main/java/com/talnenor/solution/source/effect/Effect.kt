package com.talnenor.solution.source.effect

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * One effect resource of a panel as the effect list endpoint returns it: its ids, where to download it
 * (uri) and the checks of the archive (size and md5) and of its unzipped content.
 */
@Parcelize
data class Effect(
    @SerializedName("id") val id: String = "",
    @SerializedName("resource_id") val resourceId: String = "",
    @SerializedName("md5") val md5: String = "",
    @SerializedName("uri") val uri: String = "",
    @SerializedName("size") val size: Long = 0,
    @SerializedName("unzip_size") val unzipSize: Long = 0,
    @SerializedName("unzip_md5") val unzipMd5: String = "",
    @SerializedName("display_name") val displayName: String = ""
) : Parcelable
