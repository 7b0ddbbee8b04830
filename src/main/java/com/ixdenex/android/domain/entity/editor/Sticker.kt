/*
 * A serializable sticker with remote asset and thumbnail URLs and an optional local cache path.
 */
package com.ixdenex.android.domain.entity.editor

import java.io.Serializable

data class Sticker(
    val id: String,
    val assetUrl: String,
    val localCachedAssetFilePath: String? = null,
    val thumbnailUrl: String
) : Serializable
