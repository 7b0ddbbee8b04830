/*
 * Describes a serializable watermark by name, image URL, feature type and group; every field is
 * nullable.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class Watermark(
    val name: String? = null,
    val imageUrl: String? = null,
    val featureType: String? = null,
    val groupName: String? = null
) : Serializable
