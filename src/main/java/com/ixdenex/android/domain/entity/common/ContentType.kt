package com.ixdenex.android.domain.entity.common

/**
 * MIME types of the files uploaded to signed storage URLs (the same values the legacy uploader
 * passes as strings).
 */
enum class ContentType(val value: String) {
    Video("video/mp4"),
    Image("image/png"),
    Gif("image/gif"),
    Zip("application/zip")
}
