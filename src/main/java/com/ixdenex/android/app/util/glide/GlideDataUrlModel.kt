package com.ixdenex.android.app.util.glide

/**
 * Glide model for a media file whose embedded picture (e.g. album art) is the image; [url] is the
 * data source path. Equal urls give equal models, so Glide caches by url.
 */
data class GlideDataUrlModel(val url: String)
