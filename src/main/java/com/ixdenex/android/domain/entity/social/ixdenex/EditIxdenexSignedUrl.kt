/*
 * Groups an id with its image and preview IxdenexUrl values.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

data class EditIxdenexSignedUrl(
    val id: String,
    val imageUrl: IxdenexUrl,
    val previewUrl: IxdenexUrl
)
