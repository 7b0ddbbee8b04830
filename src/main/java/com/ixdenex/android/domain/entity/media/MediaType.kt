/*
 * Enumerates media kinds, with UNKNOWN as the first constant.
 */
package com.ixdenex.android.domain.entity.media

enum class MediaType {
    UNKNOWN,
    AUDIO,
    VIDEO,
    IMAGE
}
