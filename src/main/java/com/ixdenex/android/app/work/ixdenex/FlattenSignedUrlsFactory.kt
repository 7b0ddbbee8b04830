package com.ixdenex.android.app.work.ixdenex

import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl

/**
 * Video, preview and image URLs become the ixdenex, gif and static-image bundles. Each bundle
 * pairs the plain url with its signed URL.
 */
fun IxdenexProjectSignedUrl.toFlattenSignedUrls() = FlattenSignedUrls(
    ixdenexUrl = FlattenSignedUrls.UrlBundle(
        previewUrl = ixdenexSignedUrl.videoUrl.url,
        signedUrl = ixdenexSignedUrl.videoUrl.signedUrl
    ),
    ixdenexUUID = ixdenexSignedUrl.uuid,
    gifUrl = FlattenSignedUrls.UrlBundle(
        previewUrl = ixdenexSignedUrl.previewUrl.url,
        signedUrl = ixdenexSignedUrl.previewUrl.signedUrl
    ),
    staticImageUrl = FlattenSignedUrls.UrlBundle(
        previewUrl = ixdenexSignedUrl.imageUrl.url,
        signedUrl = ixdenexSignedUrl.imageUrl.signedUrl
    ),
    clipsZipUrl = clipsZipUrl.signedUrl,
    clipIds = clips.map { it.id },
    bucketUrl = bucketUrl
)
