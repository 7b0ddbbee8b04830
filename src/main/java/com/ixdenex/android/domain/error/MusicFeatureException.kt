/*
 * Sealed music errors; both singletons carry fixed codes, 0x1200 and 0x1201, without messages.
 */
package com.ixdenex.android.domain.error

sealed class MusicFeatureException private constructor(code: Int) : IxdenexException(code) {
    object DownloadPreviewException : MusicFeatureException(0x1200)
    object MusicUrlExpiredException : MusicFeatureException(0x1201)
}
