package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import java.io.Serializable

/**
 * Every field is mutable and defaulted; Java serialization also writes each IxdenexInfo element.
 */
data class Hashtag(
    var name: String? = null,
    var description: String? = null,
    var thumbnailUrl: String? = null,
    var backgroundImageUrl: String? = null,
    var subject: String? = null,
    var favorite: Boolean = false,
    var ixdenexCount: Int = 0,
    val lomotifs: ArrayList<IxdenexInfo> = arrayListOf()
) : Serializable
