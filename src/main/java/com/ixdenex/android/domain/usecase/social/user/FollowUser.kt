package com.ixdenex.android.domain.usecase.social.user

/**
 * Following a user under the name the view models use: the same use case as GetUser, whose
 * implementation (APIFollowUser) follows the user and returns it as the server now reports it.
 */
typealias FollowUser = GetUser
