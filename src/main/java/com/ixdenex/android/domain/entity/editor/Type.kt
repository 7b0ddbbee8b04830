/*
 * Tells the two media kinds apart: photo or video.
 */
package com.ixdenex.android.domain.entity.editor

enum class Type {
    PHOTO,
    VIDEO
}
