package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field is nullable; convert() swaps each null for an empty default.
 */
data class ACEditIxdenexSignedUrl(
    @c_2("uuid") val id: String?,
    @c_2("image") val imageUrl: ACIxdenexUrl?,
    @c_2("preview") val previewUrl: ACIxdenexUrl?
)
