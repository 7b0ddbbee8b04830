/*
 * Sealed feed errors; each singleton carries a fixed 0x11xx code and no message.
 */
package com.ixdenex.android.domain.error

sealed class FeedFeatureException private constructor(code: Int) : IxdenexException(code) {
    object AlreadySuperlikedException : FeedFeatureException(0x1100)
    object WatermarkingFailException : FeedFeatureException(0x1101)
}
