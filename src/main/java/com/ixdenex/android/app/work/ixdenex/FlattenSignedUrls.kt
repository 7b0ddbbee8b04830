/*
 * Holds three preview/signed URL pairs together with a uuid, nullable clip ids and clips zip URL,
 * and a bucket URL.
 */
package com.ixdenex.android.app.work.ixdenex

data class FlattenSignedUrls(
    val ixdenexUrl: UrlBundle,
    val ixdenexUUID: String,
    val gifUrl: UrlBundle,
    val staticImageUrl: UrlBundle,
    val clipIds: List<String>?,
    val clipsZipUrl: String?,
    val bucketUrl: String
) {
    data class UrlBundle(
        val previewUrl: String,
        val signedUrl: String,
    )
}
