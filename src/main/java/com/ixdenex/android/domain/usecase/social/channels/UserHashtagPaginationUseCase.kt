/*
 * Specialises PaginationUseCase with a Username key and Hashtag items; Username is an inline value
 * class wrapping a String.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.social.channels.Hashtag

abstract class UserHashtagPaginationUseCase : PaginationUseCase<UserHashtagPaginationUseCase.Username, Hashtag>() {

    @JvmInline
    value class Username(val value: String)
}
