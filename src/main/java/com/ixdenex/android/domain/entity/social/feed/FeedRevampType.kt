/*
 * Two constants, SAFE and LEGACY, with no fields or behaviour.
 */
package com.ixdenex.android.domain.entity.social.feed

enum class FeedRevampType {
    SAFE,
    LEGACY
}
