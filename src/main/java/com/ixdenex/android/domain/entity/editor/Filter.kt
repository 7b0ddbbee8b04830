package com.ixdenex.android.domain.entity.editor

import androidx.annotation.Keep
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serializable filter read from JSON, whose nullable name and path are exposed as empty strings
 * when absent.
 */
@Keep
data class Filter(
        @Json(name = "name") private val _name: String?,
        @Json(name = "path") private val _path: String?
) : Serializable {

    val name
        get() = _name.orEmpty()

    val path
        get() = _path.orEmpty()

    companion object {
        val None = Filter("none", "")
    }

}
