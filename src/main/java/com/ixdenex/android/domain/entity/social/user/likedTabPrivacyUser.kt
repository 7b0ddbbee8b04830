/*
 * Wraps a single integer likedTabPrivacy value in a data class.
 */
package com.ixdenex.android.domain.entity.social.user

data class likedTabPrivacyUser (
        var likedTabPrivacy: Int
)
