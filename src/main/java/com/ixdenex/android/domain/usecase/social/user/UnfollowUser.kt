package com.ixdenex.android.domain.usecase.social.user

/**
 * Unfollowing a user under the name the view models use: the same use case as RemoveFollower
 * (implemented by APIUnfollowUser).
 */
typealias UnfollowUser = RemoveFollower
