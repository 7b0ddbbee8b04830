/*
 * Declares a suspending call that returns the hashtags for a username.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.Hashtag

interface UserHashtagsUseCase {

    suspend fun getUserHashtags(username: String) : List<Hashtag>
}
