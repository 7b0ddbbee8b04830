package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.user.User

interface ChannelPostUsersUseCase {

    /**
     * Paging uses nextUrl both ways: null asks for the first page, and the returned nextUrl is
     * null after the last page.
     */
    suspend fun loadPostUsers(channelId: String, postId: String, nextUrl: String?): Pair<List<User>, String?>

}
