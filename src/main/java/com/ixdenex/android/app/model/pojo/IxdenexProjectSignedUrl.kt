/*
 * Holds a project's signed-URL response, mapped by Gson from JSON keys such as clips_zip and
 * bucket_path.
 */
package com.ixdenex.android.app.model.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so callers must check each one.
 */
data class IxdenexProjectSignedUrl(
    @SerializedName("ixdenex")
    var ixdenexSignedUrl: IxdenexSignedUrl? = null,
    @SerializedName("clips_zip")
    var clipsZipUrl: ImageUrl? = null,
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("bucket_path")
    var bucketUrl: String? = null,
    @SerializedName("clips")
    var clips: List<Clip>? = null
)
