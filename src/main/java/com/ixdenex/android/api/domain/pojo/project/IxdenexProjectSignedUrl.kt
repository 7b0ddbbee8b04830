/*
 * Gson target pairing a project's uuid and bucket_path with an IxdenexSignedUrl, a clips_zip
 * ImageUrl and the clips.
 */
package com.ixdenex.android.api.domain.pojo.project

import com.ixdenex.android.api.domain.pojo.Clip

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null with no default, so callers must supply all five.
 */
data class IxdenexProjectSignedUrl (
    @SerializedName("ixdenex") var ixdenexSignedUrl: IxdenexSignedUrl,
    @SerializedName("clips_zip") var clipsZipUrl: ImageUrl,
    @SerializedName("uuid") var uuid: String,
    @SerializedName("bucket_path") var bucketUrl: String,
    @SerializedName("clips") var clips: List<Clip>
)
