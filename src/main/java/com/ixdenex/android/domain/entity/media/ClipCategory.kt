/*
 * Describes a clip category by name, slug, image, preview and clip count, and can be
 * Java-serialized.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

data class ClipCategory(
    var displayName: String? = null,
    var slug: String? = null,
    var imageUrl: String? = null,
    var clipCount: Int = 0,
    var preview: String? = null
) : Serializable
